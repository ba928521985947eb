/*
 * Holds the uid, name and avatar of a post or comment author plus a nested UserLevelModel, all
 * read from JSON by SerializedName key and readable only through getters.
 */
package com.veldalin.community.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.veldalin.yuwen.model.BaseModel;

import m.query.main.MQManager;

/**
 * The author of a post or comment.
 */
public class AuthorModel extends BaseModel {
    @Expose @SerializedName("uid") int uid;
    @Expose @SerializedName("name") String name;
    @Expose @SerializedName("avatar") String avatar;
    /**
     * Null when the JSON has no level object.
     */
    @Expose @SerializedName("level") UserLevelModel level;

    public AuthorModel(MQManager $) {
        super($);
    }

    public int getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public UserLevelModel getLevel() {
        return level;
    }
}
