/*
 * Binds the twelve annotated views of PoemResultActivity from an MQ binder source, each by the
 * resource id its field's annotation names, and nulls them again on unbind.
 */
package com.veldalin.yuwen.main.activity;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class PoemResultActivity$MQBinder<T extends PoemResultActivity> implements MQBinderManager.MQBinder<T> {
    /**
     * Both login panels, ll_login and ll_not_login, are bound here; the activity decides which one
     * is shown.
     */
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object target, T t) {
        t.iv_avatar = (com.veldalin.yuwen.main.ProElement) source.findView($, target, R.id.iv_avatar);
        t.tv_name = (com.veldalin.yuwen.main.ProElement) source.findView($, target, R.id.tv_name);
        // rl_main is the card view that saveAndShare later renders into an image.
        t.rl_main = (com.veldalin.yuwen.main.ProElement) source.findView($, target, R.id.rl_main);
        t.tv_day = (com.veldalin.yuwen.main.ProElement) source.findView($, target, R.id.tv_day);
        t.tv_week = (com.veldalin.yuwen.main.ProElement) source.findView($, target, R.id.tv_week);
        t.tv_date = (com.veldalin.yuwen.main.ProElement) source.findView($, target, R.id.tv_date);
        t.tv_desp = (com.veldalin.yuwen.main.ProElement) source.findView($, target, R.id.tv_desp);
        t.tv_title = (com.veldalin.yuwen.main.ProElement) source.findView($, target, R.id.tv_title);
        t.tv_content = (com.veldalin.yuwen.main.ProElement) source.findView($, target, R.id.tv_content);
        t.ll_login = (com.veldalin.yuwen.main.ProElement) source.findView($, target, R.id.ll_login);
        t.ll_not_login = (com.veldalin.yuwen.main.ProElement) source.findView($, target, R.id.ll_not_login);
        t.tv_desp_nl = (com.veldalin.yuwen.main.ProElement) source.findView($, target, R.id.tv_desp_nl);
    }
    /**
     * Clears the same twelve fields that bind fills, so none of them still points at a view after
     * unbinding.
     */
    public void unBind(T t) {
        t.iv_avatar = null;
        t.tv_name = null;
        t.rl_main = null;
        t.tv_day = null;
        t.tv_week = null;
        t.tv_date = null;
        t.tv_desp = null;
        t.tv_title = null;
        t.tv_content = null;
        t.ll_login = null;
        t.ll_not_login = null;
        t.tv_desp_nl = null;
    }
}
