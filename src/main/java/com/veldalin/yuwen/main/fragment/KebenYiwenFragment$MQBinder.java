/*
 * Binds KebenYiwenFragment's three view fields, tv_title, tv_author and wv_main, to the views with
 * the same ids, each cast to ProElement. unBind sets all three back to null.
 */
package com.veldalin.yuwen.main.fragment;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

/**
 * Binds the annotated view fields of KebenYiwenFragment.
 */
public class KebenYiwenFragment$MQBinder<T extends KebenYiwenFragment> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager mq, MQBinderManager.MQBinderSource source, Object target, T arg) {
        arg.tv_title = (ProElement)source.findView(mq,target, R.id.tv_title);
        arg.tv_author = (ProElement)source.findView(mq,target, R.id.tv_author);
        arg.wv_main = (ProElement)source.findView(mq,target, R.id.wv_main);
    }

    @Override
    public void unBind(T arg) {
        arg.tv_title = null;
        arg.tv_author = null;
        arg.wv_main = null;
    }
}
