/*
 * Binds the single word-box view of a content row by the same id as the holder's annotation, and
 * clears it to null on unBind.
 */
package com.veldalin.yuwen.main.adapter;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class KebenContentAdapter$KebenContentViewHolder$MQBinder<T extends KebenContentAdapter.KebenContentViewHolder> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource target, Object t, T owner) {
        owner.ll_word_box = (ProElement) target.findView($, t, R.id.ll_word_box);
    }

    @Override
    public void unBind(T owner) {
        owner.ll_word_box = null;
    }
}
