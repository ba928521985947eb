/*
 * Holds one task entry parsed from JSON: @SerializedName maps each server key to a field, and the
 * getters expose the fields read-only except for the finish flag. Missing keys leave the ints at
 * 0, the flag false and the strings null.
 */
package com.veldalin.community.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.veldalin.yuwen.model.BaseModel;

import m.query.main.MQManager;

public class TaskModel extends BaseModel {
    @Expose @SerializedName("name") String name;
    @Expose @SerializedName("description") String description;
    @Expose @SerializedName("image") String image;
    /**
     * One of the TaskManager.TaskAction* keys.
     */
    @Expose @SerializedName("action") String action;
    @Expose @SerializedName("exp") int exp;
    /**
     * Times done today.
     */
    @Expose @SerializedName("complete") int complete;
    @Expose @SerializedName("reward_number") int rewardNumber;
    @Expose @SerializedName("is_finish") boolean finish;

    public TaskModel(MQManager $) {
        super($);
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getAction() {
        return action;
    }

    public int getExp() {
        return exp;
    }

    public int getComplete() {
        return complete;
    }

    public int getRewardNumber() {
        return rewardNumber;
    }

    public boolean isFinish() {
        return finish;
    }

    /**
     * This is the only setter, so finish is the one field a caller can change after parsing, for
     * example to mark the task done locally without reloading it.
     */
    public void setFinish(boolean finish) {
        this.finish = finish;
    }
}
