/*
 * Wires the two annotated view fields of TabMyCollectionPostFragment: bind finds each id in the
 * given resource and casts it to ProElement.
 */
package com.veldalin.yuwen.main.fragment;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class TabMyCollectionPostFragment$MQBinder<T extends TabMyCollectionPostFragment> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object resource, T object) {
        object.tvNodata = (ProElement) source.findView($, resource, R.id.tv_nodata);
        object.rvPoemList = (ProElement) source.findView($, resource, R.id.rv_poem_list);
    }

    @Override
    public void unBind(T object) {
        object.tvNodata = null;
        // Dropping both references releases the fragment's views on unbind.
        object.rvPoemList = null;
    }
}
