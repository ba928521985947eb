/*
 * Wires CustomLoadingView's wvLoading to the wv_loading view, kept as a plain MQElement without a
 * cast, and clears it on unBind.
 */
package com.veldalin.yuwen.main.view;

import com.veldalin.yuwen.R;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class CustomLoadingView$MQBinder<T extends CustomLoadingView> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object resource, T object) {
        object.wvLoading = source.findView($, resource, R.id.wv_loading);
    }

    @Override
    public void unBind(T object) {
        object.wvLoading = null;
    }
}
