/*
 * Carries one session's counts to the server through BaseRequestModel.toBody, which sends each
 * field under its JSON key.
 */
package com.veldalin.yuwen.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import m.query.main.MQManager;

/**
 * One recitation session. type: 1 recite, 2 read aloud, 3 write; time is in seconds.
 */
public class LearnModel extends BaseRequestModel {
    /**
     * All six fields are ints and never null, so toBody always sends every one; an unset field
     * goes as the string "0".
     */
    @Expose @SerializedName("post_id") int postId;
    @Expose @SerializedName("type") int type;
    @Expose @SerializedName("total") int total;
    @Expose @SerializedName("finish") int finish;
    @Expose @SerializedName("wrong") int wrong;
    @Expose @SerializedName("time") int time;

    public LearnModel(MQManager $) {
        super($);
    }

    /**
     * The class has setters and no getters, so values are set here and read back only as form
     * fields.
     */
    public void setPostId(int postId) {
        this.postId = postId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setFinish(int finish) {
        this.finish = finish;
    }

    public void setWrong(int wrong) {
        this.wrong = wrong;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
