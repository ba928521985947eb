/*
 * Fills a SearchSingleViewHolder's tv_word and ll_action fields by finding each view by its layout
 * id through the binder source. unBind clears both fields so the holder stops referring to the
 * views.
 */
package com.veldalin.yuwen.main.adapter;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class SearchSingleAdapter$SearchSingleViewHolder$MQBinder<T extends SearchSingleAdapter.SearchSingleViewHolder> implements MQBinderManager.MQBinder<T> {
    public void bind(MQManager $, MQBinderManager.MQBinderSource binderSource, Object setObj, T viewHolder) {
        viewHolder.tv_word = (ProElement)binderSource.findView($, setObj, R.id.tv_word);
        viewHolder.ll_action = (ProElement)binderSource.findView($, setObj, R.id.ll_action);
    }
    
    public void unBind(T viewHolder) {
        viewHolder.tv_word = null;
        viewHolder.ll_action = null;
    }
}
