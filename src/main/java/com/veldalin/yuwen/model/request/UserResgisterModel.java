/*
 * Registration request whose username, password and nickname become form fields through
 * BaseRequestModel.toBody.
 */
package com.veldalin.yuwen.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import m.query.main.MQManager;

public class UserResgisterModel extends BaseRequestModel {
    @Expose @SerializedName("username") String username;
    @Expose @SerializedName("password") String password;
    @Expose @SerializedName("nickname") String nickname;

    public UserResgisterModel(MQManager $) {
        super($);
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Password has a setter but no getter, unlike username and nickname, so it can be set for
     * sending but not read back.
     */
    public void setPassword(String password) {
        this.password = password;
    }
}
