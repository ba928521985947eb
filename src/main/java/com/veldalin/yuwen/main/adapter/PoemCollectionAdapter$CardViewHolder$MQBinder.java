/*
 * Connects the three text views of a poem collection card to the fields of a
 * PoemCollectionAdapter.CardViewHolder by view id, and sets those fields back to null when the
 * holder is released.
 */
package com.veldalin.yuwen.main.adapter;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class PoemCollectionAdapter$CardViewHolder$MQBinder<T extends PoemCollectionAdapter.CardViewHolder> implements MQBinderManager.MQBinder<T> {
    /**
     * Each id is looked up through the given source with the same manager and data source. The
     * result is cast straight to ProElement, so a view of another element type fails here with a
     * ClassCastException.
     */
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object dataSource, T targetObject) {
        Object obj;
        obj = source.findView($, dataSource, R.id.tv_title);
        targetObject.tvTitle = (ProElement) obj;
        obj = source.findView($, dataSource, R.id.tv_author);
        targetObject.tv_author = (ProElement) obj;
        obj = source.findView($, dataSource, R.id.tv_keywords);
        targetObject.tv_keywords = (ProElement) obj;
    }
    public void unBind(T targetObject) {
        targetObject.tvTitle = null;
        targetObject.tv_author = null;
        targetObject.tv_keywords = null;
    }
}
