/*
 * Fills a ReciteItemViewHolder's three ProElement fields by finding each view by its layout id
 * through the binder source. unBind sets those same fields back to null so the holder stops
 * referring to the views.
 */
package com.veldalin.yuwen.main.adapter;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ReciteItemAdapter$ReciteItemViewHolder$MQBinder<T extends ReciteItemAdapter.ReciteItemViewHolder> implements MQBinderManager.MQBinder<T> {
    public void bind(MQManager $, MQBinderManager.MQBinderSource binderSource, Object setObj, T viewHolder) {
        viewHolder.tvContent = (ProElement)binderSource.findView($, setObj, R.id.tv_content);
        viewHolder.rlChecked = (ProElement)binderSource.findView($, setObj, R.id.rl_checked);
        viewHolder.llAction = (ProElement)binderSource.findView($, setObj, R.id.ll_action);
    }
    
    /**
     * Clears exactly the fields that bind sets, so the two methods must name the same fields.
     */
    public void unBind(T viewHolder) {
        viewHolder.tvContent = null;
        viewHolder.rlChecked = null;
        viewHolder.llAction = null;
    }
}
