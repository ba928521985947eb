/*
 * One slider item, read from JSON into an image and a url that the getters return unchanged. A url
 * such as "clock_12" names clock activity 12 rather than a link.
 */
package com.veldalin.community.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.veldalin.yuwen.model.BaseModel;

import m.query.main.MQManager;

public class SliderModel extends BaseModel {
    @Expose @SerializedName("image") String image;
    /**
     * A link, or "clock_<id>" for a clock activity.
     */
    @Expose @SerializedName("url") String url;

    public SliderModel(MQManager $) {
        super($);
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
