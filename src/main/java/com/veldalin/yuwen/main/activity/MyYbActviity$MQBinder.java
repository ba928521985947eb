/*
 * Fills MyYbActviity's tab_bar_main field on bind with the view found under id tab_bar_main, cast
 * to ProElement, and sets that field back to null on unBind.
 */
package com.veldalin.yuwen.main.activity;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class MyYbActviity$MQBinder<T extends MyYbActviity> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager mqManager, MQBinderManager.MQBinderSource binderSource, Object parent, T actviity) {
        actviity.tab_bar_main = (ProElement)binderSource.findView(mqManager, parent, R.id.tab_bar_main);
    }

    @Override
    public void unBind(T actviity) {
        actviity.tab_bar_main = null;
    }
}
