/*
 * Binds KewaiListFragment's rv_list field to the R.id.rv_list view as a ProElement, and sets it
 * back to null in unBind.
 */
package com.veldalin.yuwen.main.fragment;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

/**
 * Binds the annotated view fields of KewaiListFragment.
 */
public class KewaiListFragment$MQBinder<T extends KewaiListFragment> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager mq, MQBinderManager.MQBinderSource source, Object target, T arg) {
        arg.rv_list = (ProElement)source.findView(mq,target, R.id.rv_list);
    }

    @Override
    public void unBind(T arg) {
        arg.rv_list = null;
    }
}
