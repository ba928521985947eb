/*
 * Sets the tv_desp and tv_time fields of a ClockLogViewHolder to the views with those ids, found
 * through the MQBinderSource and cast to ProElement; unBind sets both fields back to null.
 */
package com.veldalin.clock.adapter;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ClockLogAdapter$ClockLogViewHolder$MQBinder<T extends ClockLogAdapter.ClockLogViewHolder> implements MQBinderManager.MQBinder<T>{
    @Override
    public void bind(MQManager manager, MQBinderManager.MQBinderSource source, Object from, T on) {
        on.tv_desp = (com.veldalin.yuwen.main.ProElement) source.findView(manager, from, com.veldalin.yuwen.R.id.tv_desp);
        on.tv_time = (com.veldalin.yuwen.main.ProElement) source.findView(manager, from, com.veldalin.yuwen.R.id.tv_time);
    }

    @Override
    public void unBind(T on) {
        on.tv_desp = null;
        on.tv_time = null;
    }
}
