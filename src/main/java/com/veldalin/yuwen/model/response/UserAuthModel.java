/*
 * Holds a login token with its issue time and lifetime as read from JSON; nothing here compares
 * them with the clock, and with the units noted below the end of validity is expires plus
 * expiresIn, for example 1000 + 7200 = 8200.
 */
package com.veldalin.yuwen.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.veldalin.yuwen.model.BaseModel;

import m.query.main.MQManager;

public class UserAuthModel extends BaseModel {
    @Expose @SerializedName("token") String token;
    /**
     * Issue time, epoch seconds.
     */
    @Expose @SerializedName("expires") long expires;
    /**
     * Lifetime in seconds.
     */
    @Expose @SerializedName("expires_in") long expiresIn;

    public UserAuthModel(MQManager $) {
        super($);
    }

    public String getToken() {
        return token;
    }

    public long getExpires() {
        return expires;
    }

    public long getExpiresIn() {
        return expiresIn;
    }
}
