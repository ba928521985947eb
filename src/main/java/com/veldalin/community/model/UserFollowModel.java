/*
 * Wraps the single "is_follow" flag of a follow-state response; a missing key parses as false, so
 * isFollow then reports not following.
 */
package com.veldalin.community.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.veldalin.yuwen.model.BaseModel;

import m.query.main.MQManager;

public class UserFollowModel extends BaseModel {
    @Expose @SerializedName("is_follow") boolean follow;

    public UserFollowModel(MQManager $) {
        super($);
    }

    public boolean isFollow() {
        return follow;
    }
}
