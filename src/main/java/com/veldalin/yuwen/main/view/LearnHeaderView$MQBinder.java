/*
 * Wires LearnHeaderView's four annotated fields (the web view and the day, time and unit labels)
 * to their views as ProElement. unBind nulls all four.
 */
package com.veldalin.yuwen.main.view;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class LearnHeaderView$MQBinder<T extends LearnHeaderView> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object resource, T object) {
        object.wv_main = (ProElement) source.findView($, resource, R.id.wv_main);
        object.tv_day = (ProElement) source.findView($, resource, R.id.tv_day);
        object.tv_time = (ProElement) source.findView($, resource, R.id.tv_time);
        object.tv_time_unit = (ProElement) source.findView($, resource, R.id.tv_time_unit);
    }

    @Override
    public void unBind(T object) {
        object.wv_main = null;
        object.tv_day = null;
        object.tv_time = null;
        object.tv_time_unit = null;
    }
}
