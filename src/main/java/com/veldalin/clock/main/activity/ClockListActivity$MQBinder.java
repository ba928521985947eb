/*
 * Sets and clears the empty-state text and the recycler element of a ClockListActivity, looking
 * each one up by its layout id through the binder source. unBind nulls both.
 */
package com.veldalin.clock.main.activity;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ClockListActivity$MQBinder<T extends ClockListActivity> implements MQBinderManager.MQBinder<T> {
    public ClockListActivity$MQBinder() {
    }

    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object object, T target) {
        target.tv_nodata = (ProElement)source.findView($, object, R.id.tv_nodata);
        target.rv_clocks = (ProElement)source.findView($, object, R.id.rv_clocks);
    }

    public void unBind(T target) {
        target.tv_nodata = null;
        target.rv_clocks = null;
    }
}
