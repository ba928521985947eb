/*
 * Manages the app's login session: signs in with an account and password or with a third-party
 * identity, registers accounts, checks whether an account exists, and keeps the stored login
 * current. The shared state is the AuthResultModel held by the app property manager from
 * ManagerFactory. Sign-in writes it through onAuthSuccess, token refresh and profile update each
 * replace one part of it, and removal clears it. getUserAuth gates authenticated work by
 * validating or refreshing the stored token before handing it on, and updateUserInfo runs through
 * it first. Every network outcome reaches the caller asynchronously through the callBack helpers
 * on the given AsyncManagerListener.
 */
package com.veldalin.yuwen.manager.main.impls;

import com.veldalin.yuwen.core.common.MatcheHelper;
import com.veldalin.yuwen.core.config.APIConfig;
import com.veldalin.yuwen.main.activity.LoginActivity;
import com.veldalin.yuwen.manager.BaseManager;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;
import com.veldalin.yuwen.manager.main.interfaces.IUserAuthManager;
import com.veldalin.yuwen.model.request.ThirdAuthModel;
import com.veldalin.yuwen.model.request.UserResgisterModel;
import com.veldalin.yuwen.model.response.AuthResultModel;
import com.veldalin.yuwen.model.response.ResponseApiModel;
import com.veldalin.yuwen.model.response.UserAuthModel;
import com.veldalin.yuwen.model.response.UserModel;

import java.util.HashMap;
import java.util.Set;

import m.query.main.MQManager;
import m.query.manager.MQHttpRequestManager;

import org.json.JSONObject;

public class UserAuthManager extends BaseManager implements IUserAuthManager {

    public UserAuthManager(MQManager mq) {
        super(mq);
    }

    /**
     * Checks the account first and then the password, and the first failing check reports its own
     * message and returns before any request is sent. On an API success the result is stored by
     * onAuthSuccess before the listener fires, so a listener that calls getAuthResult already sees
     * the new login.
     */
    @Override
    public void auth(String account, String password,final AsyncManagerListener listener) {
        if (!MatcheHelper.validateAccount(account)) {
            callBackError(listener,"手机号或邮箱格式不正确");
            return;
        }

        if (!MatcheHelper.validatePassword(password)) {
            callBackError(listener,"密码格式不正确");
            return;
        }

        // The auth endpoint template is filled with the app channel from the app manager, so the
        // channel travels in the URL rather than in the form body.
        String url = $.util().str().format(APIConfig.API_AUTH, ManagerFactory.instance($).createAppManager().channel());
        HashMap<String, String> body = new HashMap<>();
        body.put("username", account);
        body.put("password", password);
        $.post(url, body, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                ResponseApiModel responseApiModel = ResponseApiModel.create($,result.getResult());
                if(responseApiModel.isSuccess()) {
                    AuthResultModel authResultModel = responseApiModel.getData(AuthResultModel.class);
                    onAuthSuccess(authResultModel);
                    callBackSuccessResult(listener,authResultModel);
                } else {
                    // An API-level rejection forwards the server's message, while a transport
                    // failure below reports an error with no message; onRefreshToken relies on
                    // this difference to tell a rejected token from a lost connection.
                    callBackError(listener,responseApiModel.getMessage());
                }
            }
            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                callBackError(listener);
            }
        });
    }

    /**
     * Sends no local validation, unlike auth: the unionid, nickname, avatar and third-party type
     * go to the server as given, with sex fixed at 0 and the app channel added. Success and
     * failure then follow the same path as auth, including storing the result.
     */
    @Override
    public void authThird(String third_type, String unionid, String nickname, String avatar,final AsyncManagerListener listener) {
        ThirdAuthModel thirdAuthModel = new ThirdAuthModel($);
        thirdAuthModel.setUnionid(unionid);
        thirdAuthModel.setNickname(nickname);
        thirdAuthModel.setAvatar(avatar);
        thirdAuthModel.setChannel(ManagerFactory.instance($).createAppManager().channel());
        thirdAuthModel.setSex(0);
        thirdAuthModel.setThird_party(third_type);
        $.post(APIConfig.API_POST_THIRDAUTH, thirdAuthModel.toBody(), new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                ResponseApiModel responseApiModel = ResponseApiModel.create($,result.getResult());
                if(responseApiModel.isSuccess()) {
                    AuthResultModel authResultModel = responseApiModel.getData(AuthResultModel.class);
                    onAuthSuccess(authResultModel);
                    callBackSuccessResult(listener,authResultModel);
                } else {
                    callBackError(listener,responseApiModel.getMessage());
                }
            }
            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                callBackError(listener);
            }
        });
    }

    /**
     * Resolves to one of three outcomes: the stored UserAuthModel once the token is confirmed or
     * refreshed, an error from a failed refresh, or a warning when no login is stored at all, so
     * callers can tell "not signed in" apart from "sign-in failed".
     */
    @Override
    public void getUserAuth(AsyncManagerListener listener) {
        final AuthResultModel authResultModel = ManagerFactory.instance($).createAppPropManager().getCurrentAuthResult();
        if(authResultModel!=null) {
            // An expired auth is refreshed directly; otherwise the token is validated first and refreshed if invalid
            if(authResultModel.isAuthDue()) {
                onRefreshToken(authResultModel.getUserAuth(),listener);
            } else {
                // Any failed validation, including a network failure, falls through to a refresh
                // attempt, so an offline device makes two requests before it reports an error.
                validToken(authResultModel.getUserAuth().getToken(), new AsyncManagerListener() {
                    @Override
                    public void onResult(AsyncManagerResult result) {
                        if(result.isSuccess()) {
                            callBackSuccessResult(listener,authResultModel.getUserAuth());
                        } else {
                            onRefreshToken(authResultModel.getUserAuth(),listener);
                        }
                    }
                });
            }
        } else {
            callBackWarning(listener, "您还没有绑定账号");
        }
    }

    /**
     * Reads the new token back from storage instead of from the response, which works because
     * refreshToken stores it through onRefreshTokenSuccess before it signals success; reversing
     * that order would hand back the old token.
     */
    void onRefreshToken(UserAuthModel userAuthModel,final AsyncManagerListener listener) {
        refreshToken(userAuthModel.getToken(),new AsyncManagerListener() {
            @Override
            public void onResult(AsyncManagerResult result) {
                if(result.isSuccess()) {
                    UserAuthModel newUserAuthModel = getAuthResult().getUserAuth();
                    callBackSuccessResult(listener,newUserAuthModel);
                } else if (result.getMessage() == null) {
                    // no answer from the server (network): the stored login is kept
                    callBackError(listener);
                } else {
                    // A message means the server answered and refused the refresh, so the stored
                    // login and its push alias are dropped and isAuth turns false until the user
                    // signs in again.
                    onRemoveAuth();
                    callBackError(listener,"账号已经过期，请重新绑定！");
                }
            }
        });
    }

    /**
     * Returns null when nobody is signed in; callers must check for it.
     */
    @Override
    public UserModel getUserInfo() {
        AuthResultModel authResultModel = ManagerFactory.instance($).createAppPropManager().getCurrentAuthResult();
        if(authResultModel!=null) {
            return authResultModel.getUser();
        } else {
            return null;
        }
    }

    @Override
    public AuthResultModel getAuthResult() {
        return ManagerFactory.instance($).createAppPropManager().getCurrentAuthResult();
    }

    /**
     * Chains three steps: getUserAuth for a usable token, a GET of the profile built from that
     * token and the stored third-party type, then storing the returned user before notifying. Any
     * non-success result from getUserAuth stops the chain and passes its message on.
     */
    @Override
    public void updateUserInfo(final boolean bindPush,final AsyncManagerListener listener) {
        getUserAuth(new AsyncManagerListener() {
            @Override
            public void onResult(AsyncManagerResult result) {
                if(result.isSuccess()) {
                    final UserAuthModel userAuthModel = result.getResult(UserAuthModel.class);
                    String token = userAuthModel.getToken();
                    String thirdType = getAuthResult().getThirdType();

                    String url = $.util().str().format(APIConfig.API_UPDATE_USERINFO, token,thirdType);
                    $.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
                        @Override
                        public void onSuccess(MQHttpRequestManager.MQHttpResult httpResult) {
                            ResponseApiModel responseApiModel = ResponseApiModel.create($,httpResult.getResult());
                            if(responseApiModel.isSuccess()) {
                                UserModel newUserModel = responseApiModel.getData(UserModel.class);
                                // The alias outcome is ignored in both callbacks, so a failed push
                                // binding never fails the profile update.
                                if (bindPush) {
                                    JMXGPushManager jmxgPushManager = JMXGPushManager.instance($);
                                    jmxgPushManager.alias(newUserModel.getId() + "", new JMXGPushManager.OnAliasListener() {
                                        @Override
                                        public void onSuccess(Set<String> tag) {

                                        }

                                        @Override
                                        public void onFail(Set<String> tag) {

                                        }
                                    });
                                }

                                // The user is stored before the listener fires, so getUserInfo
                                // inside the callback already returns the refreshed profile.
                                onUpdateUserInfo(newUserModel);
                                callBackSuccessResult(listener, newUserModel);
                            } else {
                                callBackError(listener, responseApiModel.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(MQHttpRequestManager.MQHttpResult httpResult) {
                            callBackError(listener);
                        }
                    });
                } else {
                    callBackError(listener,result.getMessage());
                }
            }
        });

    }

    /**
     * Same profile refresh with push binding turned off.
     */
    @Override
    public void updateUserInfo(AsyncManagerListener listener) {
        updateUserInfo(false,listener);
    }

    /**
     * Reports only whether a login is stored; it does not check expiry or validity, which is the
     * job of getUserAuth.
     */
    @Override
    public boolean isAuth() {
        AuthResultModel resultModel = ManagerFactory.instance($).createAppPropManager().getCurrentAuthResult();
        if(resultModel!=null) {
            return true;
        }
        return false;
    }

    @Override
    public boolean checkAuth() {
        return checkAuth("本功能需要登录才能使用哦~");
    }

    /**
     * Has side effects when no login is stored: it opens the login screen and shows the message,
     * then returns false so the caller can stop the protected action.
     */
    @Override
    public boolean checkAuth(String message) {
        if(isAuth()) {
            return true;
        } else {
            LoginActivity.open($);
            $.toast(message);
            return false;
        }
    }

    @Override
    public void removeAuth() {
        onRemoveAuth();
    }


    /**
     * Success carries no data; failure carries the server's message, or no message when the
     * request itself failed.
     */
    @Override
    public void validToken(String token, final AsyncManagerListener listener) {
        String url = $.util().str().format(APIConfig.API_CHECK_TOKEN, token);
        $.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                ResponseApiModel responseApiModel = ResponseApiModel.create($,result.getResult());
                if(responseApiModel.isSuccess()) {
                    callBackSuccess(listener);
                } else {
                    callBackError(listener,responseApiModel.getMessage());
                }
            }
            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                callBackError(listener);
            }
        });
    }

    /**
     * Validates the account locally before asking the server. The result is the Boolean true only
     * when the data's "exist" field equals 1; for example 0 or 2 both yield false.
     */
    @Override
    public void userExist(final String account,final AsyncManagerListener listener) {
        if(MatcheHelper.validateAccount(account)) {
            String url = $.util().str().format(APIConfig.API_GET_USER_EXIST, account);
            $.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
                @Override
                public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                    ResponseApiModel responseApiModel = ResponseApiModel.create($,result.getResult());
                    if(responseApiModel.isSuccess()) {
                        JSONObject jsonObject = $.util().json().parse(responseApiModel.getData());
                        try {
                            callBackSuccessResult(listener,jsonObject.getInt("exist")==1?true:false);
                        } catch (Exception e) {
                            callBackError(listener,responseApiModel.getMessage());
                        }
                    } else {
                        callBackError(listener,responseApiModel.getMessage());
                    }

                }
                @Override
                public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                    callBackError(listener);
                }
            });
        } else {
            callBackError(listener,"请输入正确的手机号码或邮箱");
        }

    }

    /**
     * Checks run in a fixed order: account format, then a blank nickname, then the password rule,
     * then the confirmation. For example, "abc12345" confirmed as "abc1234" passes the first three
     * checks if they hold and fails only at the match. A successful registration passes on the
     * server message and does not sign the user in or store anything.
     */
    @Override
    public void regist(String account,String password,final String checkPassword,String nickname,final AsyncManagerListener listener) {
        String url = APIConfig.API_POST_USER_REGISTER;
        UserResgisterModel userResgisterModel = new UserResgisterModel($);
        userResgisterModel.setNickname(nickname);
        userResgisterModel.setUsername(account);
        userResgisterModel.setPassword(password);

        if(!MatcheHelper.validateAccount(userResgisterModel.getUsername())) {
            callBackError(listener,"请输入正确的手机号码或者邮箱");
            return;
        }

        if($.util().str().isBlank(userResgisterModel.getNickname())) {
            callBackError(listener,"请设置昵称");
            return;
        }

        if(!MatcheHelper.validatePassword(password)) {
            callBackError(listener,"密码长度必须大于6位");
            return;
        }

        if(!password.equals(checkPassword)) {
            callBackError(listener,"两次输入的密码不一致");
            return;
        }

        $.post(url, userResgisterModel.toBody(), new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                ResponseApiModel responseApiModel = ResponseApiModel.create($,result.getResult());
                if(responseApiModel.isSuccess()) {
                    callBackSuccess(listener,responseApiModel.getMessage());
                } else {
                    callBackError(listener,responseApiModel.getMessage());
                }
            }
            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                callBackError(listener);
            }
        });
    }

    /**
     * Stores the new UserAuthModel through onRefreshTokenSuccess before calling back, and
     * onRefreshToken depends on that order.
     */
    private void refreshToken(String token,final AsyncManagerListener listener) {
        String url = $.util().str().format(APIConfig.API_REFRESH_TOKEN, token);
        $.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                ResponseApiModel responseApiModel = ResponseApiModel.create($,result.getResult());
                if(responseApiModel.isSuccess()) {
                    UserAuthModel userAuthModel = responseApiModel.getData(UserAuthModel.class);
                    onRefreshTokenSuccess(userAuthModel);
                    callBackSuccess(listener);
                } else {
                    callBackError(listener,responseApiModel.getMessage());
                }
            }
            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                callBackError(listener);
            }
        });
    }

    /**
     * Binds the push alias to the user id only when the result carries a user, and ignores the
     * alias outcome.
     */
    private void onAuthSuccess(AuthResultModel authResultModel) {
        if(authResultModel.getUser()!=null) {
            JMXGPushManager jmxgPushManager = JMXGPushManager.instance($);
            jmxgPushManager.alias(authResultModel.getUser().getId() + "", new JMXGPushManager.OnAliasListener() {
                @Override
                public void onSuccess(Set<String> tag) {

                }

                @Override
                public void onFail(Set<String> tag) {

                }
            });
        }
        // Storing must come before the isAuth check below, because that check reads the stored
        // state that this line writes.
        ManagerFactory.instance($).createAppPropManager().setCurrentAuthResult(authResultModel);
        if(ManagerFactory.instance($).createUserAuthManager().isAuth()) {
            // Triggered only when a login is now stored; its result is ignored, so sign-in never
            // waits on or fails because of it.
            ManagerFactory.instance($).createKebenManager().updateJieduan(new AsyncManagerListener() {
                @Override
                public void onResult(AsyncManagerResult result) {

                }
            });
        }

    }

    /**
     * The alias is removed before the stored result is cleared because the user id is read from
     * that result; clearing first would make getUserInfo return null and skip the alias removal.
     */
    private void onRemoveAuth() {
        if(getUserInfo()!=null) {
            JMXGPushManager jmxgPushManager = JMXGPushManager.instance($);
            jmxgPushManager.removeAlias(getUserInfo().getId() + "", new JMXGPushManager.OnAliasListener() {
                @Override
                public void onSuccess(Set<String> tag) {

                }

                @Override
                public void onFail(Set<String> tag) {

                }
            });
        }
        ManagerFactory.instance($).createAppPropManager().removeCurrentAuthResult();
    }

    /**
     * Replaces only the token part and keeps the stored user and third-party type. A null response
     * body leaves the old token in place, although refreshToken still reports success. A stored
     * result must already exist, as it does on every path from getUserAuth.
     */
    private void onRefreshTokenSuccess(UserAuthModel userAuthModel) {
        if(userAuthModel!=null) {
            AuthResultModel authResultModel = ManagerFactory.instance($).createAppPropManager().getCurrentAuthResult();
            authResultModel.setUserAuth(userAuthModel);
            ManagerFactory.instance($).createAppPropManager().setCurrentAuthResult(authResultModel);
        }
    }

    /**
     * Swaps in the fresh user and keeps the token and third-party type; a null user leaves the
     * store untouched.
     */
    private void onUpdateUserInfo(UserModel userModel) {
        if(userModel!=null) {
            AuthResultModel authResultModel = ManagerFactory.instance($).createAppPropManager().getCurrentAuthResult();
            authResultModel.setUser(userModel);
            ManagerFactory.instance($).createAppPropManager().setCurrentAuthResult(authResultModel);
        }
    }
}
