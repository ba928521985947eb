/*
 * Sets CategoryCardFragment's rvCateList to the second_cate_list view, cast to ProElement, when
 * binding. unBind sets it back to null, and then the fragment's update stops sending requests.
 */
package com.veldalin.yuwen.main.fragment;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

/**
 * Binds the annotated view fields of CategoryCardFragment.
 */
public class CategoryCardFragment$MQBinder<T extends CategoryCardFragment> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager mq, MQBinderManager.MQBinderSource source, Object target, T arg) {
        arg.rvCateList = (ProElement)source.findView(mq,target, R.id.second_cate_list);
    }

    @Override
    public void unBind(T arg) {
        arg.rvCateList = null;
    }
}
