package com.veldalin.yuwen.manager.main.interfaces;

import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;
import com.veldalin.yuwen.model.response.AuthResultModel;
import com.veldalin.yuwen.model.response.UserModel;

/**
 * checkAuth, getAuthResult, getUserInfo and isAuth return at once, while the other methods go
 * through a listener.
 */
public interface IUserAuthManager {
	boolean checkAuth();
	boolean checkAuth(final String userRole);
	AuthResultModel getAuthResult();
	UserModel getUserInfo();
	void getUserAuth(final AsyncManagerListener listener);
	void authThird(final String type,final String openId,final String accessToken,final String nickname,final AsyncManagerListener listener);
	void auth(final String account,final String password,final AsyncManagerListener listener);
	void regist(final String email,final String password,final String sign,final String username,final AsyncManagerListener listener);
	void validToken(final String email,final AsyncManagerListener listener);
	void userExist(final String email,final AsyncManagerListener listener);
	void removeAuth();
	boolean isAuth();
	void updateUserInfo(final AsyncManagerListener listener);
	/**
	 * saveFullUserInfoCache decides whether the full user info is cached after the update.
	 */
	void updateUserInfo(final boolean saveFullUserInfoCache,final AsyncManagerListener listener);
}
