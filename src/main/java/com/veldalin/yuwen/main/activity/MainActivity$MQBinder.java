/*
 * Binds MainActivity's wlMain field to the view with id wl_main through the binder source on bind,
 * and clears it back to null on unBind.
 */
package com.veldalin.yuwen.main.activity;

import com.veldalin.yuwen.R;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class MainActivity$MQBinder<T extends MainActivity> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager mqManager, MQBinderManager.MQBinderSource binderSource, Object parent, T service) {
        service.wlMain = binderSource.findView(mqManager, parent, R.id.wl_main);
    }

    @Override
    public void unBind(T service) {
        service.wlMain = null;
    }
}
