/*
 * Sets CategoryKebenFragment's rvCateList to the second_cate_list view, cast to ProElement, during
 * binding, which BaseFragment runs before onInit. unBind sets it back to null.
 */
package com.veldalin.yuwen.main.fragment;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

/**
 * Binds the annotated view fields of CategoryKebenFragment.
 */
public class CategoryKebenFragment$MQBinder<T extends CategoryKebenFragment> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager mq, MQBinderManager.MQBinderSource source, Object target, T arg) {
        arg.rvCateList = (ProElement)source.findView(mq,target, R.id.second_cate_list);
    }

    @Override
    public void unBind(T arg) {
        arg.rvCateList = null;
    }
}
