/*
 * Holds the Gson-parsed learning summary: total duration, total days, a unit string and the list
 * of LearnItemModel entries.
 */
package com.veldalin.yuwen.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.veldalin.yuwen.model.BaseModel;

import java.util.List;

import m.query.main.MQManager;

public class LearnInfoModel extends BaseModel{

    public LearnInfoModel(MQManager $){
        super($);
    }
    @Expose
    @SerializedName("total_duration")
    double totalDuration;
    @Expose
    @SerializedName("total_day")
    int totalDay;
    @Expose
    @SerializedName("unit")
    String unit;
    @Expose
    @SerializedName("learns")
    List<LearnItemModel> learns;
    /**
     * The cast truncates the parsed double toward zero, dropping the fraction, so 12.9 becomes 12.
     * The setter takes an int, so only whole values can be stored back.
     */
    public int getTotalDuration() {
        return (int) totalDuration;
    }
    public void setTotalDuration(int totalDuration) {
        this.totalDuration = totalDuration;
    }
    public int getTotalDay() {
        return totalDay;
    }
    public void setTotalDay(int totalDay) {
        this.totalDay = totalDay;
    }
    public String getUnit() {
        return unit;
    }
    public void setUnit(String unit) {
        this.unit = unit;
    }
    public List<LearnItemModel> getLearns() {
        return learns;
    }
    public void setLearns(List<LearnItemModel> learns) {
        this.learns = learns;
    }
}
