/*
 * Fills the seven view fields of a PoemSearchResultActivity during binding and clears them during
 * unbinding. bind looks up each resource id through the given source, using the manager and the
 * object o, and casts each result to ProElement. The field names match the resource ids one for
 * one.
 */
package com.veldalin.yuwen.main.activity;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class PoemSearchResultActivity$MQBinder<T extends PoemSearchResultActivity> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager manager, MQBinderManager.MQBinderSource source, Object o, T activity) {
        activity.iv_pic = (ProElement) source.findView(manager, o, R.id.iv_pic);
        activity.tv_title = (ProElement) source.findView(manager, o, R.id.tv_title);
        activity.tv_desc = (ProElement) source.findView(manager, o, R.id.tv_desc);
        activity.rv_poem_list = (ProElement) source.findView(manager, o, R.id.rv_poem_list);
        activity.rl_poem_list = (ProElement) source.findView(manager, o, R.id.rl_poem_list);
        activity.iv_Back = (ProElement) source.findView(manager, o, R.id.iv_Back);
        activity.tv_empty = (ProElement) source.findView(manager, o, R.id.tv_empty);
    }

    /**
     * Sets to null the same seven fields that bind fills, so nothing keeps a view after unbinding.
     */
    @Override
    public void unBind(T activity) {
        activity.iv_pic = null;
        activity.tv_title = null;
        activity.tv_desc = null;
        activity.rv_poem_list = null;
        activity.rl_poem_list = null;
        activity.iv_Back = null;
        activity.tv_empty = null;
    }
}
