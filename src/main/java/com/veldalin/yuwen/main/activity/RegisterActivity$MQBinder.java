/*
 * Copies view references from the register layout into the five matching fields of a
 * RegisterActivity, and clears them again. bind looks up each view by resource id through $source
 * and casts it to ProElement. unBind sets the same five fields back to null.
 */
package com.veldalin.yuwen.main.activity;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class RegisterActivity$MQBinder<T extends RegisterActivity> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource $source, Object $target, T t) {
        t.btnRegister = (ProElement) $source.findView($, $target, R.id.btn_register);

        t.etUsername = (ProElement) $source.findView($, $target, R.id.et_username);

        t.etNickname = (ProElement) $source.findView($, $target, R.id.et_nickname);

        t.etPassword = (ProElement) $source.findView($, $target, R.id.et_password);

        t.etRepassword = (ProElement) $source.findView($, $target, R.id.et_repassword);

    }

    @Override
    public void unBind(T t) {
        t.btnRegister = null;

        t.etUsername = null;

        t.etNickname = null;

        t.etPassword = null;

        t.etRepassword = null;

    }
}
