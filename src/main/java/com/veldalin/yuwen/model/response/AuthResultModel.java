/*
 * Pairs the user and auth info read from the userinfo and authinfo keys with a locally set
 * thirdType, which has no Gson annotations, and decides whether the auth has expired.
 */
package com.veldalin.yuwen.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.veldalin.yuwen.model.BaseModel;

import m.query.main.MQManager;
import m.query.main.MQUtility;

public class AuthResultModel extends BaseModel{
	  public AuthResultModel(MQManager $) {
			super($);
		}
@Expose
@SerializedName("userinfo")
UserModel user;
@Expose
@SerializedName("authinfo")
UserAuthModel userAuth;
String thirdType;
public String getThirdType() {
	// A null value is replaced by an empty string and stored, so later calls return the same empty
	// value.
	if(thirdType==null){
		thirdType = "";
	}
	return thirdType;
}
public void setThirdType(String thirdType) {
	this.thirdType = thirdType;
}
public UserModel getUser() {
	return user;
}
public void setUser(UserModel user) {
	this.user = user;
}
public UserAuthModel getUserAuth() {
	return userAuth;
}
public void setUserAuth(UserAuthModel userAuth) {
	this.userAuth = userAuth;
}
/***
 * 是否已过期
 */
public boolean isAuthDue(){
	// With no auth info, the result counts as expired.
	if(userAuth==null)return true;
	// Not expired only while expires plus expiresIn, less a 300 margin, exceeds the current time.
	// For example, 1000+7200-300 gives 7900, so the auth expires once time reaches 7900.
	return userAuth.getExpires()+userAuth.getExpiresIn()-10*30>MQUtility.instance().date().time()?false:true;
	}
}
