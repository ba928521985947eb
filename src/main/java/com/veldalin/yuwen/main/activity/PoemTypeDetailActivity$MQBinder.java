/*
 * Fills the two text fields of a PoemTypeDetailActivity during binding by looking up tv_desp and
 * tv_title through the given source and casting each result to ProElement. It clears both fields
 * during unbinding.
 */
package com.veldalin.yuwen.main.activity;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class PoemTypeDetailActivity$MQBinder<T extends PoemTypeDetailActivity> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager manager, MQBinderManager.MQBinderSource source, Object o, T activity) {
        activity.tv_desp = (ProElement) source.findView(manager, o, R.id.tv_desp);
        activity.tv_title = (ProElement) source.findView(manager, o, R.id.tv_title);
    }

    /**
     * Clears the same two fields that bind sets.
     */
    @Override
    public void unBind(T activity) {
        activity.tv_desp = null;
        activity.tv_title = null;
    }
}
