/*
 * A user's profile read from JSON: id, nickname, avatar, level and score. upRate turns the score
 * into a percentage of the current level's score range.
 */
package com.veldalin.yuwen.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.veldalin.community.model.UserLevelModel;
import com.veldalin.yuwen.model.BaseModel;

import m.query.main.MQManager;

public class UserModel extends BaseModel {
    @Expose @SerializedName("id") int id;
    @Expose @SerializedName("nickname") String nickName;
    @Expose @SerializedName("avatar") String avatar;
    @Expose @SerializedName("level") UserLevelModel level;
    /**
     * The user's total score.
     */
    @Expose @SerializedName("level_exp") int levelExp;

    public UserModel(MQManager $) {
        super($);
    }

    public int getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public UserLevelModel getLevel() {
        return level;
    }

    public int getLevelExp() {
        return levelExp;
    }

    /**
     * Progress through the current level, 0 to 100; 100 at the top level (no upper bound).
     */
    public int upRate() {
        // Without level data there is no range to measure against, so progress is 0.
        if (level == null) return 0;
        int range = level.getMaxScore() - level.getMinScore();
        // A range of 0 or less would divide by zero or invert the scale, so it returns 100, as
        // does a negative max score.
        if (level.getMaxScore() < 0 || range <= 0) return 100;
        // Example: min 100, max 300, levelExp 250 gives 150 * 100 / 200 = 75; integer division
        // truncates, and the clamp turns scores below min into 0 and above max into 100.
        return Math.max(0, Math.min(100, (levelExp - level.getMinScore()) * 100 / range));
    }
}
