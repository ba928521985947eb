/*
 * Wires KebenInfoView's tv_author and ll_title_box to their views, cast to ProElement, and nulls
 * both references on unBind.
 */
package com.veldalin.yuwen.main.view;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class KebenInfoView$MQBinder<T extends KebenInfoView> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object resource, T object) {
        object.tv_author = (ProElement) source.findView($, resource, R.id.tv_author);
        object.ll_title_box = (ProElement) source.findView($, resource, R.id.ll_title_box);
    }

    @Override
    public void unBind(T object) {
        object.tv_author = null;
        object.ll_title_box = null;
    }
}
