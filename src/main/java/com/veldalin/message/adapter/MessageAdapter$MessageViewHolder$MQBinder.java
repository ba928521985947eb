/*
 * Wires MessageViewHolder's five row views. bind looks each id up in the row source and casts it
 * to ProElement, and unBind nulls every field so a released holder keeps no view references.
 */
package com.veldalin.message.adapter;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class MessageAdapter$MessageViewHolder$MQBinder<T extends MessageAdapter.MessageViewHolder> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object object, T target) {
        // These ids match the holder's @MQBindElement annotations and the item_message layout
        // named by MessageAdapter.onLayout.
        target.ll_action = (ProElement) source.findView($, object, R.id.ll_action);
        target.v_unread = (ProElement) source.findView($, object, R.id.v_unread);
        target.tv_title = (ProElement) source.findView($, object, R.id.tv_title);
        target.tv_time = (ProElement) source.findView($, object, R.id.tv_time);
        target.tv_content = (ProElement) source.findView($, object, R.id.tv_content);
    }

    @Override
    public void unBind(T target) {
        target.ll_action = null;
        target.v_unread = null;
        target.tv_title = null;
        target.tv_time = null;
        target.tv_content = null;
    }
}
