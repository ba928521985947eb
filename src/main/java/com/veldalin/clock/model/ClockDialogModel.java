/*
 * Holds the home-screen popup's title, description and on/off flag as read from JSON, each under
 * its SerializedName key and readable only through getters.
 */
package com.veldalin.clock.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.veldalin.yuwen.model.BaseModel;

import m.query.main.MQManager;

/**
 * The home-screen clock popup; shown when clockSwitch is on.
 */
public class ClockDialogModel extends BaseModel {
    @Expose @SerializedName("title") String title;
    @Expose @SerializedName("desc") String desc;
    /**
     * A missing clock_switch key leaves this false.
     */
    @Expose @SerializedName("clock_switch") boolean clockSwitch;

    public ClockDialogModel(MQManager $) {
        super($);
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public boolean isClockSwitch() {
        return clockSwitch;
    }
}
