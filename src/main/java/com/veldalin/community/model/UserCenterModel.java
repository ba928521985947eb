/*
 * Profile summary for the user centre. The id, nickname and avatar come from top-level keys, while
 * the nested "level" and "data" objects are parsed into UserLevelModel and UserDataModel.
 */
package com.veldalin.community.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.veldalin.yuwen.model.BaseModel;

import m.query.main.MQManager;

public class UserCenterModel extends BaseModel {
    @Expose @SerializedName("id") int id;
    @Expose @SerializedName("nickname") String nickName;
    @Expose @SerializedName("avatar") String avatar;
    @Expose @SerializedName("level") UserLevelModel level;
    @Expose @SerializedName("data") UserDataModel data;

    public UserCenterModel(MQManager $) {
        super($);
    }

    public int getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Null when the response has no "level" object, so check it before reading its scores.
     */
    public UserLevelModel getLevel() {
        return level;
    }

    public UserDataModel getData() {
        return data;
    }
}
