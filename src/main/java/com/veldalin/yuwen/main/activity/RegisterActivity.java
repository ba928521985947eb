/*
 * Screen that signs a new user up and then logs them in with the same credentials. onInit gets an
 * IUserAuthManager and wires the register button. A tap shows a loading indicator and sends the
 * four field values to regist. On success it chains an auth call, and the screen closes only when
 * that login also succeeds. Each branch closes the indicator, and any failure shows the result's
 * message as a toast.
 */
package com.veldalin.yuwen.main.activity;

import com.baidu.mobstat.StatService;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.core.config.TongjiConfig;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;
import com.veldalin.yuwen.manager.main.interfaces.IUserAuthManager;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;

public class RegisterActivity extends BaseMainActivity {

    @MQBindElement(R.id.et_username) ProElement etUsername;
    @MQBindElement(R.id.et_password) ProElement etPassword;
    @MQBindElement(R.id.et_repassword) ProElement etRepassword;
    @MQBindElement(R.id.et_nickname) ProElement etNickname;

    @MQBindElement(R.id.btn_register) ProElement btnRegister;

    IUserAuthManager userAuthManager;

    @Override
    protected int onLayout() {
        return R.layout.activity_register;
    }

    @Override
    protected void onInit() {
        userAuthManager = ManagerFactory.instance($).createUserAuthManager();

        showNavBar("注册账号", true);

        btnRegister.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement self) {
                // 开启加载
                openLoading();
                // 输入信息读取
                final String username = etUsername.text();
                // username and password are final because the nested auth listener reuses them to
                // log in with what was just registered; repassword and nickname are only passed to
                // regist.
                final String password = etPassword.text();
                String repassword = etRepassword.text();
                String nickname = etNickname.text();

                // 进行注册调用
                userAuthManager.regist(username, password, repassword, nickname, new AsyncManagerListener() {
                    @Override
                    public void onResult(AsyncManagerResult result) {
                        if (result.isSuccess()) {
                            StatService.onEvent($.getContext(), TongjiConfig.EVENT_17, TongjiConfig.EVENT_17_LABEL);
                            // 直接进行登录调用
                            userAuthManager.auth(username, password, new AsyncManagerListener() {
                                @Override
                                public void onResult(AsyncManagerResult result) {
                                    if (result.isSuccess()) {
                                        // Login succeeded, so the screen closes; closeLoading
                                        // below still runs after finish() in this same callback.
                                        finish();
                                    } else {
                                        $.toast(result.getMessage());
                                    }
                                    closeLoading();
                                }
                            });
                        } else {
                            // Registration failed, so no login is attempted.
                            closeLoading();
                            $.toast(result.getMessage());
                        }
                    }
                });
            }
        });
    }

    /**
     * Starts this screen from whichever BaseActivity $ currently belongs to, using that activity's
     * animated start.
     */
    public static void open(MQManager $) {
        $.getActivity(BaseActivity.class).startActivityAnimate(RegisterActivity.class);
    }
}
