/*
 * Wires the two annotated view fields of TabMyCollectionKeFragment: bind finds each id in the
 * given resource through the source and casts it to ProElement.
 */
package com.veldalin.yuwen.main.fragment;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class TabMyCollectionKeFragment$MQBinder<T extends TabMyCollectionKeFragment> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object resource, T object) {
        object.rv_list = (ProElement) source.findView($, resource, R.id.rv_list);
        object.tvNodata = (ProElement) source.findView($, resource, R.id.tv_nodata);
    }

    @Override
    public void unBind(T object) {
        // Clearing both references lets the fragment's views be released once it is unbound.
        object.rv_list = null;
        object.tvNodata = null;
    }
}
