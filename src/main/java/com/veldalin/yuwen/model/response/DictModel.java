/*
 * Holds one dictionary entry as seven strings read straight from JSON, with getters only.
 */
package com.veldalin.yuwen.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.veldalin.yuwen.model.BaseModel;

import m.query.main.MQManager;

/**
 * An idiom or phrase entry; blank sections are hidden.
 */
public class DictModel extends BaseModel {
    /**
     * Any section whose key is missing parses as null, so a blank check before hiding a section
     * must treat null like an empty string.
     */
    @Expose @SerializedName("title") String title;
    @Expose @SerializedName("pym") String pym;
    @Expose @SerializedName("content") String content;
    @Expose @SerializedName("synonyms") String synonyms;
    @Expose @SerializedName("antonym") String antonym;
    @Expose @SerializedName("reference") String reference;
    @Expose @SerializedName("story") String story;

    public DictModel(MQManager $) {
        super($);
    }

    public String getTitle() {
        return title;
    }

    public String getPym() {
        return pym;
    }

    public String getContent() {
        return content;
    }

    public String getSynonyms() {
        return synonyms;
    }

    public String getAntonym() {
        return antonym;
    }

    public String getReference() {
        return reference;
    }

    public String getStory() {
        return story;
    }
}
