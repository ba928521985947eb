/*
 * Binds ShiciNextActivity's single web layout view by layout id and clears it on unBind; the field
 * is a plain MQElement, so no cast is made.
 */
package com.veldalin.yuwen.main.activity;

import com.veldalin.yuwen.R;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ShiciNextActivity$MQBinder<T extends ShiciNextActivity> implements MQBinderManager.MQBinder<T> {

    public ShiciNextActivity$MQBinder() {
    }

    public void bind(MQManager $, MQBinderManager.MQBinderSource bs, Object obj, T t) {
        t.wlMain = bs.findView($, obj, R.id.wl_main);
    }

    public void unBind(T t) {
        t.wlMain = null;
    }
}
