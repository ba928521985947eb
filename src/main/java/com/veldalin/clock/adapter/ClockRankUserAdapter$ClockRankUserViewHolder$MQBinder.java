/*
 * Connects the five ProElement fields of a ClockRankUserViewHolder to the views with matching ids.
 * Each view is looked up through the MQBinderSource in the from object and cast to ProElement.
 */
package com.veldalin.clock.adapter;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ClockRankUserAdapter$ClockRankUserViewHolder$MQBinder<T extends ClockRankUserAdapter.ClockRankUserViewHolder> implements MQBinderManager.MQBinder<T>{
    @Override
    public void bind(MQManager manager, MQBinderManager.MQBinderSource source, Object from, T on) {
        on.iv_avatar = (com.veldalin.yuwen.main.ProElement) source.findView(manager, from, com.veldalin.yuwen.R.id.iv_avatar);
        on.iv_rank = (com.veldalin.yuwen.main.ProElement) source.findView(manager, from, com.veldalin.yuwen.R.id.iv_rank);
        on.tv_clock_name = (com.veldalin.yuwen.main.ProElement) source.findView(manager, from, com.veldalin.yuwen.R.id.tv_clock_name);
        on.tv_clock_count = (com.veldalin.yuwen.main.ProElement) source.findView(manager, from, com.veldalin.yuwen.R.id.tv_clock_count);
        on.tv_amount = (com.veldalin.yuwen.main.ProElement) source.findView(manager, from, com.veldalin.yuwen.R.id.tv_amount);
    }

    @Override
    public void unBind(T on) {
        // Setting the fields to null drops the holder's references to the row's views once it is
        // unbound.
        on.iv_avatar = null;
        on.iv_rank = null;
        on.tv_clock_name = null;
        on.tv_clock_count = null;
        on.tv_amount = null;
    }
}
