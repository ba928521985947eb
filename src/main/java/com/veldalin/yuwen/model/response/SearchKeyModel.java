/*
 * One search result whose title is read from the JSON key "title"; the constructor passes the
 * manager through to BaseModel.
 */
package com.veldalin.yuwen.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import m.query.main.MQManager;

public class SearchKeyModel extends com.veldalin.yuwen.model.BaseModel {
    @Expose @SerializedName("title")
    String title;

    public SearchKeyModel(MQManager $) {
        super($);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
