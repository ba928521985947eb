/*
 * One clock-in log entry: a display-ready time string and a description, read from the time_str
 * and desc keys and readable only through getters.
 */
package com.veldalin.clock.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.veldalin.yuwen.model.BaseModel;

import m.query.main.MQManager;

public class ClockLogModel extends BaseModel {
    @Expose @SerializedName("time_str") String timeStr;
    @Expose @SerializedName("desc") String desc;

    public ClockLogModel(MQManager $) {
        super($);
    }

    public String getTimeStr() {
        return timeStr;
    }

    public String getDesc() {
        return desc;
    }
}
