/*
 * Holds one learning record exactly as Gson fills it from the @Expose fields under the JSON names
 * shown; every getter returns the stored value, and nothing is computed or checked.
 */
package com.veldalin.yuwen.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.veldalin.yuwen.model.BaseModel;

import m.query.main.MQManager;

/**
 * One learning record.
 */
public class LearnItemModel extends BaseModel {
    @Expose @SerializedName("title") String title;
    @Expose @SerializedName("type_str") String typeStr;
    @Expose @SerializedName("state") String state;
    @Expose @SerializedName("time") String time;
    @Expose @SerializedName("img") String img;
    /**
     * total and finish keep Java's default 0 when the JSON lacks the key, so a caller dividing
     * finish by total meets total 0 in that case.
     */
    @Expose @SerializedName("total") int total;
    @Expose @SerializedName("finish") int finish;

    public LearnItemModel(MQManager $) {
        super($);
    }

    public String getTitle() {
        return title;
    }

    public String getTypeStr() {
        return typeStr;
    }

    public String getState() {
        return state;
    }

    public String getTime() {
        return time;
    }

    public String getImg() {
        return img;
    }

    public int getTotal() {
        return total;
    }

    public int getFinish() {
        return finish;
    }
}
