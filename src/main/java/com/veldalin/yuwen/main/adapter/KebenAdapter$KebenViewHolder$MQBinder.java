/*
 * Looks up the five views of a post row by id and stores them in the holder's fields, using the
 * same ids as the holder's @MQBindElement annotations; unBind sets the same five fields back to
 * null. The field names follow the layout ids as they are written.
 */
package com.veldalin.yuwen.main.adapter;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class KebenAdapter$KebenViewHolder$MQBinder<T extends KebenAdapter.KebenViewHolder> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource target, Object t, T owner) {
        owner.tv_title = (ProElement) target.findView($, t, R.id.tv_title);
        owner.iv_img = (ProElement) target.findView($, t, R.id.iv_img);
        owner.tv_author = (ProElement) target.findView($, t, R.id.tv_author);
        owner.tv_description = (ProElement) target.findView($, t, R.id.tv_description);
        owner.ll_action = (ProElement) target.findView($, t, R.id.ll_action);
    }

    @Override
    public void unBind(T owner) {
        owner.tv_title = null;
        owner.iv_img = null;
        owner.tv_author = null;
        owner.tv_description = null;
        owner.ll_action = null;
    }
}
