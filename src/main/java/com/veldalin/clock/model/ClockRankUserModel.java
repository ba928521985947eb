/*
 * One entry of ClockInfoModel's pay_users list: nickname, avatar and an amount kept as display
 * text, each read from the JSON key of the same name and readable only through getters.
 */
package com.veldalin.clock.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.veldalin.yuwen.model.BaseModel;

import m.query.main.MQManager;

public class ClockRankUserModel extends BaseModel {
    @Expose @SerializedName("nickname") String nickname;
    @Expose @SerializedName("avatar") String avatar;
    /**
     * Text, as shown.
     */
    @Expose @SerializedName("amount") String amount;

    public ClockRankUserModel(MQManager $) {
        super($);
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAmount() {
        return amount;
    }
}
