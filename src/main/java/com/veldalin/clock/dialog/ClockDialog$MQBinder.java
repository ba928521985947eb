/*
 * Copies the seven view elements that ClockDialog declares with @MQBindElement into the dialog by
 * layout id, and clears them again. bind looks each one up through the binder source and casts it
 * to ProElement. unBind sets every one of them back to null.
 */
package com.veldalin.clock.dialog;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ClockDialog$MQBinder<T extends ClockDialog> implements MQBinderManager.MQBinder<T> {
    /**
     * Each field gets the view whose id matches its annotation in ClockDialog, so a field or id
     * changed there must be changed here too.
     */
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object object, T target) {
        target.tv_desp = (ProElement)source.findView($, object, R.id.tv_desp);
        target.tv_title = (ProElement)source.findView($, object, R.id.tv_title);
        target.ll_clock_info = (ProElement)source.findView($, object, R.id.ll_clock_info);
        target.tv_button = (ProElement)source.findView($, object, R.id.tv_button);
        target.iv_close = (ProElement)source.findView($, object, R.id.iv_close);
        target.tv_clock_count = (ProElement)source.findView($, object, R.id.tv_clock_count);
        target.tv_clock_total_count = (ProElement)source.findView($, object, R.id.tv_clock_total_count);
    }

    public void unBind(T target) {
        target.tv_desp = null;
        target.tv_title = null;
        target.ll_clock_info = null;
        target.tv_button = null;
        target.iv_close = null;
        target.tv_clock_count = null;
        target.tv_clock_total_count = null;
    }
}
