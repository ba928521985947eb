/*
 * Covers the user session. checkAuth, isAuth, getAuthResult and getUserInfo return directly.
 * Login, third-party login, registration, token validation, account lookup and user-info refresh
 * report asynchronously through listeners. removeAuth returns nothing and takes no listener.
 */
package com.veldalin.yuwen.manager.main.interfaces;

import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;
import com.veldalin.yuwen.model.response.AuthResultModel;
import com.veldalin.yuwen.model.response.UserModel;

public interface IUserAuthManager {
	boolean checkAuth();
	boolean checkAuth(final String message);
	AuthResultModel getAuthResult();
	UserModel getUserInfo();
	void getUserAuth(final AsyncManagerListener listener);
	void authThird(final String type,final String unionid,final String nickname,final String avatar,final AsyncManagerListener listener);
	void auth(final String account,final String password,final AsyncManagerListener listener);
	/**
	 * Registration receives the password twice, as password and checkPassword, alongside the
	 * nickname.
	 */
	void regist(final String account,final String password,final String checkPassword,final String nickname,final AsyncManagerListener listener);
	void validToken(final String token,final AsyncManagerListener listener);
	void userExist(final String account,final AsyncManagerListener listener);
	void removeAuth();
	boolean isAuth();
	void updateUserInfo(final AsyncManagerListener listener);
	/**
	 * bindPush also binds the push alias to the user's id; the fetched user info is always stored.
	 */
	void updateUserInfo(final boolean bindPush,final AsyncManagerListener listener);
}
