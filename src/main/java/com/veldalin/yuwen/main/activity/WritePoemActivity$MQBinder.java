/*
 * Binds the pv_main palette view of WritePoemActivity as a ProElement through the binder source,
 * and unBind clears that field to null.
 */
package com.veldalin.yuwen.main.activity;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class WritePoemActivity$MQBinder<T extends WritePoemActivity> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object obj, T activity) {
        activity.pv_main = ((com.veldalin.yuwen.main.ProElement) source.findView($, obj, R.id.pv_main));
    }

    @Override
    public void unBind(T activity) {
        activity.pv_main = null;
    }
}
