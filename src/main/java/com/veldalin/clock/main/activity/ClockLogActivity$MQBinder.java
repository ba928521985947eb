/*
 * Sets and clears five elements of a ClockLogActivity by layout id. The field rvMain is bound to
 * R.id.rv_main, so renaming either side means changing both this mapping and the annotation in the
 * activity.
 */
package com.veldalin.clock.main.activity;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ClockLogActivity$MQBinder<T extends ClockLogActivity> implements MQBinderManager.MQBinder<T> {
    public ClockLogActivity$MQBinder() {
    }

    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object object, T target) {
        target.ll_log = (ProElement)source.findView($, object, R.id.ll_log);
        target.rvMain = (ProElement)source.findView($, object, R.id.rv_main);
        target.tv_nodata = (ProElement)source.findView($, object, R.id.tv_nodata);
        target.rl_clock_line = (ProElement)source.findView($, object, R.id.rl_clock_line);
        target.iv_pic = (ProElement)source.findView($, object, R.id.iv_pic);
    }

    /**
     * Nulls each field so the activity no longer holds its views after unBind.
     */
    public void unBind(T target) {
        target.ll_log = null;
        target.rvMain = null;
        target.tv_nodata = null;
        target.rl_clock_line = null;
        target.iv_pic = null;
    }
}
