/*
 * Fills MyCollectionActivity's tl_main field on bind with the view found under id tl_main, cast to
 * ProElement, and sets the field back to null on unBind.
 */
package com.veldalin.yuwen.main.activity;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class MyCollectionActivity$MQBinder<T extends MyCollectionActivity> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager mqManager, MQBinderManager.MQBinderSource binderSource, Object parent, T service) {
        service.tl_main = (ProElement)binderSource.findView(mqManager, parent, R.id.tl_main);
    }

    @Override
    public void unBind(T service) {
        service.tl_main = null;
    }
}
