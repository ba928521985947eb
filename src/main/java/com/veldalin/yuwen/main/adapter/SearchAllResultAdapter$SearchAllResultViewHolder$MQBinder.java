/*
 * Fills a SearchAllResultViewHolder's four ProElement fields by finding each view by its layout id
 * through the binder source. unBind sets the same four fields back to null so the holder no longer
 * refers to those views.
 */
package com.veldalin.yuwen.main.adapter;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class SearchAllResultAdapter$SearchAllResultViewHolder$MQBinder<T extends SearchAllResultAdapter.SearchAllResultViewHolder> implements MQBinderManager.MQBinder<T> {
    public void bind(MQManager $, MQBinderManager.MQBinderSource binderSource, Object setObj, T viewHolder) {
        viewHolder.tv_type = (ProElement)binderSource.findView($, setObj, R.id.tv_type);
        viewHolder.tv_more = (ProElement)binderSource.findView($, setObj, R.id.tv_more);
        viewHolder.ll_list = (ProElement)binderSource.findView($, setObj, R.id.ll_list);
        viewHolder.ll_main = (ProElement)binderSource.findView($, setObj, R.id.ll_main);
    }
    
    /**
     * Clears the same four fields that bind sets.
     */
    public void unBind(T viewHolder) {
        viewHolder.tv_type = null;
        viewHolder.tv_more = null;
        viewHolder.ll_list = null;
        viewHolder.ll_main = null;
    }
}
