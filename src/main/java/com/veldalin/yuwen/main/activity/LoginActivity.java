/*
 * Login screen that signs a user in either with a username and password or through one of three
 * third-party accounts. onInit attaches click handlers to the bound elements. The password path
 * goes through the userAuthManager field. The third-party path in auth first asks a third-party
 * auth manager for an account, then passes its id, name and icon to a user auth manager. Both
 * paths show a loading indicator while waiting, finish the activity after a successful sign-in and
 * toast the returned message otherwise.
 */
package com.veldalin.yuwen.main.activity;

import com.baidu.mobstat.StatService;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.core.config.AuthConfig;
import com.veldalin.yuwen.core.config.TongjiConfig;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;
import com.veldalin.yuwen.manager.main.interfaces.IThirdAuthManager;
import com.veldalin.yuwen.manager.main.interfaces.IUserAuthManager;
import com.veldalin.yuwen.sdk.mob.models.SNAuthResult;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;

public class LoginActivity extends BaseMainActivity {

    @MQBindElement(R.id.btn_regist)
    ProElement btnRegist;
    @MQBindElement(R.id.et_username)
    ProElement etUsername;
    @MQBindElement(R.id.et_password)
    ProElement etPassword;
    @MQBindElement(R.id.btn_login)
    ProElement btnLogin;

    @MQBindElement(R.id.btn_login_wechat)
    ProElement btnLoginWechat;
    @MQBindElement(R.id.btn_login_qq)
    ProElement btnLoginQQ;
    @MQBindElement(R.id.btn_login_weibo)
    ProElement btnLoginWeibo;

    /**
     * Used only by the password login; the third-party path gets a separate manager from the
     * factory on each call.
     */
    IUserAuthManager userAuthManager;

    public static void open(MQManager manager) {
        manager.getActivity(BaseActivity.class).startActivityAnimate(LoginActivity.class);
    }

    public static void openForNoStatusBar(MQManager manager) {
        manager.getActivity(BaseActivity.class).startActivityAnimate(LoginActivity.class);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void onInit() {
        showNavBar("登录", true);
        userAuthManager = ManagerFactory.instance(this.$).createUserAuthManager();
        btnLogin.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {
                // The tap event is recorded before the request, so it counts every attempt
                // whatever the outcome.
                StatService.onEvent($.getContext(), TongjiConfig.EVENT_9, TongjiConfig.EVENT_9_LABEL);
                // No check is made for empty fields here; whatever the two fields hold, including
                // empty strings, is passed to auth as is.
                String username = etUsername.text();
                String password = etPassword.text();
                openLoading();
                userAuthManager.auth(username, password, new AsyncManagerListener() {
                    @Override
                    public void onResult(AsyncManagerResult result) {
                        // Closed before the branch so the indicator goes away on both success and
                        // failure.
                        closeLoading();
                        if (result.isSuccess()) {
                            StatService.onEvent($.getContext(), TongjiConfig.EVENT_16, TongjiConfig.EVENT_16_LABEL);
                            finish();
                        } else {
                            $.toast(result.getMessage());
                        }
                    }
                });
            }
        });
        btnRegist.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {
                // finish only marks this screen to close while the rest of the handler still runs,
                // so the register screen replaces it and going back from there does not return
                // here.
                LoginActivity.this.finish();

                StatService.onEvent($.getContext(), TongjiConfig.EVENT_10, TongjiConfig.EVENT_10_LABEL);
                RegisterActivity.open($);
            }
        });
        btnLoginWechat.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {
                auth("Wechat");
            }
        });
        btnLoginQQ.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {
                auth("QQ");
            }
        });
        btnLoginWeibo.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {
                auth("SinaWeibo");
            }
        });
    }

    /**
     * Runs the two-step third-party sign-in; the type string goes to the third-party manager and
     * is passed unchanged to authThird, so the account is tied to the same provider.
     */
    void auth(final String type) {
        openLoading();
        ManagerFactory.instance(this.$).createThirdAuthManager().auth(type, new IThirdAuthManager.ThirdAuthListener() {
            @Override
            public void onAuthResult(int resultCode, SNAuthResult result) {
                // The loading indicator is left open across both steps and closed only when
                // authThird answers. The success event is recorded only once the account login
                // succeeds.
                if (resultCode == AuthConfig.AUTH_RESULT_SUCCESS) {
                    // Inside onResult the name result refers to the AsyncManagerResult parameter,
                    // which shadows the outer SNAuthResult used for this call's arguments.
                    ManagerFactory.instance($).createUserAuthManager().authThird(type, result.getUnionid(), result.getName(), result.getIcon(), new AsyncManagerListener() {
                        @Override
                        public void onResult(AsyncManagerResult result) {
                            closeLoading();
                            if (result.isSuccess()) {
                                StatService.onEvent($.getContext(), TongjiConfig.EVENT_16, TongjiConfig.EVENT_16_LABEL);
                                finish();
                            } else {
                                $.toast(result.getMessage());
                            }
                        }
                    });
                } else if (resultCode == AuthConfig.AUTH_RESULT_CANCEL) {
                    closeLoading();
                    $.toast("取消授权");
                } else {
                    closeLoading();
                    $.toast("授权错误");
                }
            }
        });
    }
}
