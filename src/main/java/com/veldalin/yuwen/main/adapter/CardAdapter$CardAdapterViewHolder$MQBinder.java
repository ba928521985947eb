/*
 * Fills the two view fields of a CardAdapter holder and clears them again. bind looks up each
 * layout id inside the given content and casts the result to ProElement. unBind sets both fields
 * back to null.
 */
package com.veldalin.yuwen.main.adapter;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class CardAdapter$CardAdapterViewHolder$MQBinder<T extends CardAdapter.CardAdapterViewHolder> implements MQBinderManager.MQBinder<T>{

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object content, T target) {
        target.llPoemContent = (ProElement) source.findView($,content,R.id.ll_poem_content);
        target.tvFrom = (ProElement) source.findView($,content,R.id.tv_from);
    }


    @Override
    public void unBind(T target) {
        target.llPoemContent = null;
        target.tvFrom = null;
    }


}
