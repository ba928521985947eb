/*
 * Fills the five view fields of a PoemSearchActivity during binding and clears them again during
 * unbinding. bind looks up each resource id through the given source, using the manager and the
 * object o, and casts each result to ProElement. unBind sets the same five fields to null.
 */
package com.veldalin.yuwen.main.activity;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class PoemSearchActivity$MQBinder<T extends PoemSearchActivity> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager manager, MQBinderManager.MQBinderSource source, Object o, T activity) {
        activity.header_box = (ProElement) source.findView(manager, o, R.id.header_box);
        activity.tv_seach = (ProElement) source.findView(manager, o, R.id.tv_seach);
        activity.iv_Back = (ProElement) source.findView(manager, o, R.id.iv_Back);
        activity.et_keyword = (ProElement) source.findView(manager, o, R.id.et_keyword);
        activity.flowlayout_hotsearch = (ProElement) source.findView(manager, o, R.id.flowlayout_hotsearch);
    }

    /**
     * Clears exactly the fields that bind sets, so the activity keeps no view references after
     * unbinding.
     */
    @Override
    public void unBind(T activity) {
        activity.header_box = null;
        activity.tv_seach = null;
        activity.iv_Back = null;
        activity.et_keyword = null;
        activity.flowlayout_hotsearch = null;
    }
}
