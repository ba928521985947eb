/*
 * Stores the title, summary and action views of a row in the holder by looking up the same ids as
 * its @MQBindElement annotations, and sets all three fields to null on unBind so the holder keeps
 * no views afterwards.
 */
package com.veldalin.yuwen.main.adapter;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class KewaiAdapter$KewaiViewHolder$MQBinder<T extends KewaiAdapter.KewaiViewHolder> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource target, Object t, T owner) {
        owner.tv_title = (ProElement) target.findView($, t, R.id.tv_title);
        owner.tv_description = (ProElement) target.findView($, t, R.id.tv_description);
        owner.ll_action = (ProElement) target.findView($, t, R.id.ll_action);
    }

    @Override
    public void unBind(T owner) {
        owner.tv_title = null;
        owner.tv_description = null;
        owner.ll_action = null;
    }
}
