/*
 * Copies the tvName view, found by its layout id through the binder source, into a
 * SearchKeyViewHolder. unBind clears that field so the holder stops referring to the view.
 */
package com.veldalin.yuwen.main.adapter;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class SearchKeyAdapter$SearchKeyViewHolder$MQBinder<T extends SearchKeyAdapter.SearchKeyViewHolder> implements MQBinderManager.MQBinder<T> {
    public void bind(MQManager $, MQBinderManager.MQBinderSource binderSource, Object setObj, T viewHolder) {
        viewHolder.tvName = (ProElement)binderSource.findView($, setObj, R.id.tv_name);
    }
    
    public void unBind(T viewHolder) {
        viewHolder.tvName = null;
    }
}
