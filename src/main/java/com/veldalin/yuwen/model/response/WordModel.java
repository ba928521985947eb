/*
 * A dictionary entry for one character read from JSON: the character, its pym value and two HTML
 * strings. The getters return the stored strings unchanged; no HTML parsing or escaping happens
 * here.
 */
package com.veldalin.yuwen.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.veldalin.yuwen.model.BaseModel;

import m.query.main.MQManager;

/**
 * A character entry; description and content are HTML.
 */
public class WordModel extends BaseModel {
    @Expose @SerializedName("word") String word;
    @Expose @SerializedName("pym") String pym;
    @Expose @SerializedName("description") String description;
    @Expose @SerializedName("content") String content;

    public WordModel(MQManager $) {
        super($);
    }

    public String getWord() {
        return word;
    }

    public String getPym() {
        return pym;
    }

    public String getDescription() {
        return description;
    }

    public String getContent() {
        return content;
    }
}
