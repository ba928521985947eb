/*
 * Maps one clock-in activity's JSON into fields through Gson SerializedName keys and exposes them
 * read-only through getters. Status comes from the int codes state and play plus the flags
 * isAccounting, end, progress and allowJoin. Counts and times are numbers, while money and rule
 * texts stay strings for display. The two Calendar getters convert the stored epoch-ms times on
 * demand. The nested lists hold ClockUserModel and ClockRankUserModel items.
 */
package com.veldalin.clock.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.veldalin.yuwen.model.BaseModel;

import java.util.Calendar;
import java.util.List;

import m.query.main.MQManager;
import m.query.main.MQUtility;

/**
 * A clock-in activity: a list item, and the base info of ClockModel.
 */
public class ClockInfoModel extends BaseModel {
    @Expose @SerializedName("id") int id;
    /**
     * 1 read aloud, 2 recite, 3 write.
     */
    @Expose @SerializedName("clock_type") int clockType;
    @Expose @SerializedName("title") String title;
    @Expose @SerializedName("cover") String cover;
    /**
     * 0 not started, 1 running, -1 ended.
     */
    @Expose @SerializedName("state") int state;
    /**
     * 0 not joined, -1 failed, else joined.
     */
    @Expose @SerializedName("play") int play;
    /**
     * clockCount and usersTotal are plain ints, so an absent key leaves them 0. Likewise, an
     * absent state or play key leaves 0, which those codes read as not started and not joined.
     */
    @Expose @SerializedName("clock_count") int clockCount;
    @Expose @SerializedName("days_for_clock_start") int daysForClockStart;
    /**
     * Epoch ms, like endTime.
     */
    @Expose @SerializedName("start_time") long startTime;
    @Expose @SerializedName("end_time") long endTime;
    @Expose @SerializedName("users_total") int usersTotal;
    /**
     * amount, price and rate are text, as shown.
     */
    @Expose @SerializedName("amount") String amount;
    @Expose @SerializedName("price") String price;
    @Expose @SerializedName("rate") String rate;
    /**
     * guize, wenti and shixiang are HTML.
     */
    @Expose @SerializedName("guize") String guize;
    @Expose @SerializedName("wenti") String wenti;
    @Expose @SerializedName("shixiang") String shixiang;
    @Expose @SerializedName("share_title") String shareTitle;
    @Expose @SerializedName("share_desc") String shareDesc;
    /**
     * is_accounting is read into isAccounting and exposed as getIsAccounting. The other three
     * flags differ: their fields drop the is prefix and their getters start with is.
     */
    @Expose @SerializedName("is_accounting") boolean isAccounting;
    @Expose @SerializedName("is_end") boolean end;
    @Expose @SerializedName("is_progress") boolean progress;
    @Expose @SerializedName("is_allow_join") boolean allowJoin;
    /**
     * Both lists are null when their key is absent from the JSON, so callers must check before
     * iterating. An empty JSON array gives an empty list instead.
     */
    @Expose @SerializedName("last_users") List<ClockUserModel> lastUsers;
    @Expose @SerializedName("pay_users") List<ClockRankUserModel> payUsers;

    public ClockInfoModel(MQManager $) {
        super($);
    }

    public int getId() {
        return id;
    }

    public int getClockType() {
        return clockType;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public int getState() {
        return state;
    }

    public int getPlay() {
        return play;
    }

    public int getClockCount() {
        return clockCount;
    }

    public int getDaysForClockStart() {
        return daysForClockStart;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getUsersTotal() {
        return usersTotal;
    }

    public String getAmount() {
        return amount;
    }

    public String getPrice() {
        return price;
    }

    public String getRate() {
        return rate;
    }

    public String getGuize() {
        return guize;
    }

    public String getWenti() {
        return wenti;
    }

    public String getShixiang() {
        return shixiang;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public boolean getIsAccounting() {
        return isAccounting;
    }

    public boolean isEnd() {
        return end;
    }

    public boolean isProgress() {
        return progress;
    }

    public boolean isAllowJoin() {
        return allowJoin;
    }

    public List<ClockUserModel> getLastUsers() {
        return lastUsers;
    }

    public List<ClockRankUserModel> getPayUsers() {
        return payUsers;
    }

    /**
     * Builds the Calendar from startTime through the shared MQUtility date helper each time it is
     * called; nothing is cached on the model.
     */
    public Calendar getStartTimeCalendar() {
        return MQUtility.instance().date().parse(startTime);
    }

    public Calendar getEndTimeCalendar() {
        return MQUtility.instance().date().parse(endTime);
    }
}
