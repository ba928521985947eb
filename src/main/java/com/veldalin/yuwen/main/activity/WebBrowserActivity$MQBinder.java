/*
 * Binds and unbinds the WebBrowserActivity web layout: bind looks up the wl_main view through the
 * binder source and stores it in wlMain, and unBind sets that field back to null.
 */
package com.veldalin.yuwen.main.activity;

import com.veldalin.yuwen.R;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class WebBrowserActivity$MQBinder<T extends WebBrowserActivity> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object obj, T activity) {
        activity.wlMain = source.findView($, obj, R.id.wl_main);
    }

    @Override
    public void unBind(T activity) {
        activity.wlMain = null;
    }
}
