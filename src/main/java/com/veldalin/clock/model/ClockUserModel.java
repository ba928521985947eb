/*
 * One user entry in the clock lists, such as ClockInfoModel's last_users and DayCase's users. It
 * holds uid, nickname, avatar and a ready-made clock time string, read under their SerializedName
 * keys and readable only through getters.
 */
package com.veldalin.clock.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.veldalin.yuwen.model.BaseModel;

import m.query.main.MQManager;

public class ClockUserModel extends BaseModel {
    @Expose @SerializedName("uid") int uid;
    @Expose @SerializedName("nickname") String nickname;
    @Expose @SerializedName("avatar") String avatar;
    @Expose @SerializedName("clock_time_str") String clockTimeStr;

    public ClockUserModel(MQManager $) {
        super($);
    }

    public int getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getClockTimeStr() {
        return clockTimeStr;
    }
}
