/*
 * Copies the view references that PoemListActivity's annotated fields name out of an MQ binder
 * source into the activity, and clears them again on unbind.
 */
package com.veldalin.yuwen.main.activity;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class PoemListActivity$MQBinder<T extends PoemListActivity> implements MQBinderManager.MQBinder<T> {
    /**
     * Each field is looked up by the same resource id its annotation carries and cast to
     * ProElement. findView gets both the manager and the target being bound.
     */
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object target, T t) {
        t.iv_pic = (com.veldalin.yuwen.main.ProElement) source.findView($, target, R.id.iv_pic);
        t.tv_title = (com.veldalin.yuwen.main.ProElement) source.findView($, target, R.id.tv_title);
        t.tv_desc = (com.veldalin.yuwen.main.ProElement) source.findView($, target, R.id.tv_desc);
        t.rv_poem_list = (com.veldalin.yuwen.main.ProElement) source.findView($, target, R.id.rv_poem_list);
        t.tv_jianjie = (com.veldalin.yuwen.main.ProElement) source.findView($, target, R.id.tv_jianjie);
        t.iv_Back = (com.veldalin.yuwen.main.ProElement) source.findView($, target, R.id.iv_Back);
    }
    public void unBind(T t) {
        t.iv_pic = null;
        t.tv_title = null;
        t.tv_desc = null;
        t.rv_poem_list = null;
        t.tv_jianjie = null;
        t.iv_Back = null;
    }
}
