/*
 * Fills the six ProElement fields of a ClockItemViewHolder with views found by resource id through
 * the given MQBinderSource, and unBind sets the same fields back to null so the holder keeps no
 * view references. Each lookup is cast to ProElement, so each of these ids in the item layout must
 * resolve to a ProElement.
 */
package com.veldalin.clock.adapter;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ClockItemAdapter$ClockItemViewHolder$MQBinder<T extends ClockItemAdapter.ClockItemViewHolder> implements MQBinderManager.MQBinder<T>{
    @Override
    public void bind(MQManager manager, MQBinderManager.MQBinderSource source, Object from, T on) {
        on.iv_img = (com.veldalin.yuwen.main.ProElement) source.findView(manager, from, com.veldalin.yuwen.R.id.iv_img);
        on.iv_user_clock_desp = (com.veldalin.yuwen.main.ProElement) source.findView(manager, from, com.veldalin.yuwen.R.id.iv_user_clock_desp);
        on.iv_clock_desp = (com.veldalin.yuwen.main.ProElement) source.findView(manager, from, com.veldalin.yuwen.R.id.iv_clock_desp);
        on.iv_state = (com.veldalin.yuwen.main.ProElement) source.findView(manager, from, com.veldalin.yuwen.R.id.iv_state);
        on.rl_jieshu_ceng = (com.veldalin.yuwen.main.ProElement) source.findView(manager, from, com.veldalin.yuwen.R.id.rl_jieshu_ceng);
        on.rl_action = (com.veldalin.yuwen.main.ProElement) source.findView(manager, from, com.veldalin.yuwen.R.id.rl_action);
    }

    @Override
    public void unBind(T on) {
        on.iv_img = null;
        on.iv_user_clock_desp = null;
        on.iv_clock_desp = null;
        on.iv_state = null;
        on.rl_jieshu_ceng = null;
        on.rl_action = null;
    }
}
