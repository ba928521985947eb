/*
 * Builds the social-login request: callers fill each field through its setter, and
 * BaseRequestModel.toBody turns the fields into form fields.
 */
package com.veldalin.yuwen.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import m.query.main.MQManager;

/**
 * Social-login registration; third_party is the platform name (Wechat, QQ, SinaWeibo).
 */
public class ThirdAuthModel extends BaseRequestModel {
    /**
     * String fields left unset stay null and are dropped from the body, while sex, an int, is
     * always sent, as "0" when unset.
     */
    @Expose @SerializedName("unionid") String unionid;
    @Expose @SerializedName("nickname") String nickname;
    @Expose @SerializedName("avatar") String avatar;
    @Expose @SerializedName("channel") String channel;
    @Expose @SerializedName("sex") int sex;
    /**
     * The field and its setter keep the JSON key's underscore spelling.
     */
    @Expose @SerializedName("third_party") String third_party;

    public ThirdAuthModel(MQManager $) {
        super($);
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setThird_party(String third_party) {
        this.third_party = third_party;
    }
}
