/*
 * Describes one user level: its number, name, text and the score band from minScore to maxScore,
 * parsed from the nested "level" object.
 */
package com.veldalin.community.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.veldalin.yuwen.model.BaseModel;

import m.query.main.MQManager;

public class UserLevelModel extends BaseModel {
    @Expose @SerializedName("level") int level;
    @Expose @SerializedName("name") String name;
    @Expose @SerializedName("description") String description;
    @Expose @SerializedName("min_score") int minScore;
    /**
     * -1 means no upper bound.
     */
    @Expose @SerializedName("max_score") int maxScore;

    public UserLevelModel(MQManager $) {
        super($);
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getMinScore() {
        return minScore;
    }

    /**
     * Check for -1 before comparing a score against this, since the open-ended top level would
     * otherwise fail every upper-bound test.
     */
    public int getMaxScore() {
        return maxScore;
    }
}
