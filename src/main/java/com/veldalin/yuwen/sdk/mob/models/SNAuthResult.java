/*
 * A plain holder for a social-login result: setters fill uid, token, unionid, icon, name and
 * authType, while getters exist only for unionid, icon and name, so uid, token and authType can be
 * read only from this package.
 */
package com.veldalin.yuwen.sdk.mob.models;

/**
 * The user a social platform returned after authorisation.
 */
public class SNAuthResult {
    String uid;
    String token;
    String unionid;
    String icon;
    String name;
    String authType;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }
}
