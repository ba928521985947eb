/*
 * Fills the three ll_ sections and three wl_ web elements of a ClockGuizeActivity by layout id,
 * and nulls them in unBind. onInit toggles each ll_ element's visibility and loads HTML into the
 * wl_ element that goes with it.
 */
package com.veldalin.clock.main.activity;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ClockGuizeActivity$MQBinder<T extends ClockGuizeActivity> implements MQBinderManager.MQBinder<T> {
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object object, T target) {
        target.ll_guize = (ProElement)source.findView($, object, R.id.ll_guize);
        target.wl_guize = (ProElement)source.findView($, object, R.id.wl_guize);
        target.ll_wenti = (ProElement)source.findView($, object, R.id.ll_wenti);
        target.wl_wenti = (ProElement)source.findView($, object, R.id.wl_wenti);
        target.ll_shixiang = (ProElement)source.findView($, object, R.id.ll_shixiang);
        target.wl_shixiang = (ProElement)source.findView($, object, R.id.wl_shixiang);
    }

    public void unBind(T target) {
        target.ll_guize = null;
        target.wl_guize = null;
        target.ll_wenti = null;
        target.wl_wenti = null;
        target.ll_shixiang = null;
        target.wl_shixiang = null;
    }
}
