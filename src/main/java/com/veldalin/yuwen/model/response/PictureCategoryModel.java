/*
 * A named group of pictures read from JSON; the list comes from the key "pictures" or, when the
 * response uses it instead, "list", and with neither key present getPictureList returns null.
 */
package com.veldalin.yuwen.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.veldalin.yuwen.model.BaseModel;

import java.util.List;

import m.query.main.MQManager;

public class PictureCategoryModel extends BaseModel {
    @Expose @SerializedName("name") String name;
    @Expose @SerializedName(value = "pictures", alternate = {"list"}) List<PictureModel> pictureList;

    public PictureCategoryModel(MQManager $) {
        super($);
    }

    public String getName() {
        return name;
    }

    public List<PictureModel> getPictureList() {
        return pictureList;
    }
}
