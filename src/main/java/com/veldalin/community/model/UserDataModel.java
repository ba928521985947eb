/*
 * Five per-user counters read from the nested "data" object of the user-centre response, each
 * exposed through a getter and not changed after parsing.
 */
package com.veldalin.community.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.veldalin.yuwen.model.BaseModel;

import m.query.main.MQManager;

public class UserDataModel extends BaseModel {
    /**
     * Every counter is a primitive int, so a key absent from the JSON reads back as 0 rather than
     * null.
     */
    @Expose @SerializedName("clock") int clock;
    @Expose @SerializedName("collect") int collect;
    @Expose @SerializedName("follow") int follow;
    @Expose @SerializedName("post") int post;
    @Expose @SerializedName("fans") int fans;

    public UserDataModel(MQManager $) {
        super($);
    }

    public int getClock() {
        return clock;
    }

    public int getCollect() {
        return collect;
    }

    public int getFollow() {
        return follow;
    }

    public int getPost() {
        return post;
    }

    public int getFans() {
        return fans;
    }
}
