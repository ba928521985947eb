/*
 * Connects a LoginActivity to its layout: bind looks up each of the seven views by resource id
 * through the binder source and stores it, cast to ProElement, in the matching field of the
 * activity, and unBind sets those same fields back to null. The activity's fields stay null until
 * bind has run, so any setup code that uses them depends on bind being called first.
 */
package com.veldalin.yuwen.main.activity;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class LoginActivity$MQBinder<T extends LoginActivity> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager mqManager, MQBinderManager.MQBinderSource binderSource, Object parent, T service) {
        // Each cast assumes the view found under that id is a ProElement; anything else throws
        // ClassCastException here.
        service.btnRegist = (ProElement) binderSource.findView(mqManager, parent, R.id.btn_regist);
        service.etUsername = (ProElement) binderSource.findView(mqManager, parent, R.id.et_username);
        service.etPassword = (ProElement) binderSource.findView(mqManager, parent, R.id.et_password);
        service.btnLogin = (ProElement) binderSource.findView(mqManager, parent, R.id.btn_login);
        service.btnLoginWechat = (ProElement) binderSource.findView(mqManager, parent, R.id.btn_login_wechat);
        service.btnLoginQQ = (ProElement) binderSource.findView(mqManager, parent, R.id.btn_login_qq);
        service.btnLoginWeibo = (ProElement) binderSource.findView(mqManager, parent, R.id.btn_login_weibo);
    }

    @Override
    public void unBind(T service) {
        service.btnRegist = null;
        service.etUsername = null;
        service.etPassword = null;
        service.btnLogin = null;
        service.btnLoginWechat = null;
        service.btnLoginQQ = null;
        service.btnLoginWeibo = null;
    }
}
