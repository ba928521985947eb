/*
 * Fills the single title field of a CategoryItemAdapter holder from its layout id, casting it to
 * ProElement; unBind sets it back to null.
 */
package com.veldalin.yuwen.main.adapter;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class CategoryItemAdapter$CardViewHolder$MQBinder<T extends CategoryItemAdapter.CardViewHolder> implements MQBinderManager.MQBinder<T>{

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object content, T target) {
        target.tv_category_title = (ProElement) source.findView($,content,R.id.tv_category_title);
    }


    @Override
    public void unBind(T target) {
        target.tv_category_title = null;
    }


}
