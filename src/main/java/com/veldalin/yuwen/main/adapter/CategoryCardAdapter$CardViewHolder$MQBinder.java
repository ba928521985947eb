/*
 * Fills the three view fields of a CategoryCardAdapter holder and clears them again. bind looks up
 * each layout id inside the given content and casts the result to ProElement. unBind sets all
 * three fields back to null.
 */
package com.veldalin.yuwen.main.adapter;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class CategoryCardAdapter$CardViewHolder$MQBinder<T extends CategoryCardAdapter.CardViewHolder> implements MQBinderManager.MQBinder<T>{

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object content, T target) {
        target.tvTitle = (ProElement) source.findView($,content,R.id.tv_title);
        target.ivPic = (ProElement) source.findView($,content,R.id.iv_pic);
        target.flowlayout = (ProElement) source.findView($,content,R.id.flowlayout_subcates);
    }


    @Override
    public void unBind(T target) {
        target.tvTitle = null;
        target.ivPic = null;
        target.flowlayout = null;
    }


}
