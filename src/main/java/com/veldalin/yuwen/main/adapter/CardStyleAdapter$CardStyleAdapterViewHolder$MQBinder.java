/*
 * Fills the two view fields of a CardStyleAdapter holder and clears them again. bind looks up each
 * layout id inside the given content and casts the result to ProElement. unBind sets both fields
 * back to null.
 */
package com.veldalin.yuwen.main.adapter;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class CardStyleAdapter$CardStyleAdapterViewHolder$MQBinder<T extends CardStyleAdapter.CardStyleAdapterViewHolder> implements MQBinderManager.MQBinder<T>{

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object content, T target) {
        target.ivStyle = (ProElement) source.findView($,content,R.id.iv_style);
        target.rlStyle = (ProElement) source.findView($,content,R.id.rl_style);
    }


    @Override
    public void unBind(T target) {
        target.ivStyle = null;
        target.rlStyle = null;
    }


}
