/*
 * Looks up the six views of a learning record row by id, including the progress bar, and stores
 * them in the holder; unBind sets the same six fields to null. Each id matches the holder's
 * @MQBindElement annotation for that field.
 */
package com.veldalin.yuwen.main.adapter;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class LearnAdapter$LearnViewHolder$MQBinder<T extends LearnAdapter.LearnViewHolder> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource target, Object t, T owner) {
        owner.iv_img = (ProElement) target.findView($, t, R.id.iv_img);
        owner.tv_title = (ProElement) target.findView($, t, R.id.tv_title);
        owner.tv_type = (ProElement) target.findView($, t, R.id.tv_type);
        owner.tv_state = (ProElement) target.findView($, t, R.id.tv_state);
        owner.pbUpdate = (ProElement) target.findView($, t, R.id.pbUpdate);
        owner.tv_time = (ProElement) target.findView($, t, R.id.tv_time);
    }

    @Override
    public void unBind(T owner) {
        owner.iv_img = null;
        owner.tv_title = null;
        owner.tv_type = null;
        owner.tv_state = null;
        owner.pbUpdate = null;
        owner.tv_time = null;
    }
}
