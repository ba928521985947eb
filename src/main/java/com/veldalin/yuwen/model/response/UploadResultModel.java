/*
 * Upload response holding the returned url, read from the JSON key "url"; the manager is passed on
 * to BaseModel.
 */
package com.veldalin.yuwen.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import m.query.main.MQManager;

public class UploadResultModel extends com.veldalin.yuwen.model.BaseModel {
    @Expose @SerializedName("url") String url;

    public UploadResultModel(MQManager $) {
        super($);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
