/*
 * One picture of a PictureCategoryModel list, holding only the URL read from the JSON key "url"
 * and returned unchanged.
 */
package com.veldalin.yuwen.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.veldalin.yuwen.model.BaseModel;

import m.query.main.MQManager;

public class PictureModel extends BaseModel {
    @Expose @SerializedName("url") String url;

    public PictureModel(MQManager $) {
        super($);
    }

    public String getUrl() {
        return url;
    }
}
