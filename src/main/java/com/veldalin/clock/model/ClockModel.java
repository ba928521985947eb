/*
 * Wraps the detail response of one clock-in activity in three parts: the shared ClockInfoModel
 * under base_info, the user's progress in UserCase and the day's totals in DayCase. Each part is
 * its own JSON object, and its getter returns null when the key is missing, so callers must check
 * before reading through it.
 */
package com.veldalin.clock.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.veldalin.yuwen.model.BaseModel;

import java.util.List;

import m.query.main.MQManager;

/**
 * A clock-in activity in detail, with the user's and today's state.
 */
public class ClockModel extends BaseModel {
    @Expose @SerializedName("base_info") ClockInfoModel baseInfo;
    @Expose @SerializedName("user_case") UserCase userCase;
    @Expose @SerializedName("day_case") DayCase dayCase;

    public ClockModel(MQManager $) {
        super($);
    }

    public ClockInfoModel getBaseInfo() {
        return baseInfo;
    }

    public UserCase getUserCase() {
        return userCase;
    }

    public DayCase getDayCase() {
        return dayCase;
    }

    /**
     * Holds the purchase flag, clock-in count and surpass text. Its getters are named unevenly:
     * the purchase flag reads through hasBuy, while hasClock reads through isHasClock.
     */
    public static class UserCase extends BaseModel {
        @Expose @SerializedName("has_buy") boolean hasBuy;
        /**
         * Clocked in today.
         */
        @Expose @SerializedName("has_clock") boolean hasClock;
        @Expose @SerializedName("clock_count") int clockCount;
        /**
         * Percent of users beaten, as shown.
         */
        @Expose @SerializedName("surpass") String surpass;

        public UserCase(MQManager $) {
            super($);
        }

        public boolean hasBuy() {
            return hasBuy;
        }

        public boolean isHasClock() {
            return hasClock;
        }

        public int getClockCount() {
            return clockCount;
        }

        public String getSurpass() {
            return surpass;
        }
    }

    /**
     * success and fail are int counts, and users is the list of entries, null when its key is
     * absent.
     */
    public static class DayCase extends BaseModel {
        @Expose @SerializedName("success") int success;
        @Expose @SerializedName("fail") int fail;
        @Expose @SerializedName("users") List<ClockUserModel> users;

        public DayCase(MQManager $) {
            super($);
        }

        public int getSuccess() {
            return success;
        }

        public int getFail() {
            return fail;
        }

        public List<ClockUserModel> getUsers() {
            return users;
        }
    }
}
