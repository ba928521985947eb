/*
 * Fills the title, content and source fields of a PoemMoreListAdapter.CardViewHolder by view id
 * when a holder is bound, and resets all three to null on unBind.
 */
package com.veldalin.yuwen.main.adapter;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class PoemMoreListAdapter$CardViewHolder$MQBinder<T extends PoemMoreListAdapter.CardViewHolder> implements MQBinderManager.MQBinder<T> {
    /**
     * Every lookup passes the same manager and data source to source.findView, and each result is
     * cast directly to ProElement.
     */
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object dataSource, T targetObject) {
        Object obj;
        obj = source.findView($, dataSource, R.id.tv_title);
        targetObject.tvTitle = (ProElement) obj;
        obj = source.findView($, dataSource, R.id.tv_content);
        targetObject.tv_content = (ProElement) obj;
        obj = source.findView($, dataSource, R.id.tv_source);
        targetObject.tv_source = (ProElement) obj;
    }
    public void unBind(T targetObject) {
        targetObject.tvTitle = null;
        targetObject.tv_content = null;
        targetObject.tv_source = null;
    }
}
