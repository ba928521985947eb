/*
 * Fills the six view fields of a ReplyMeViewHolder from its row layout, and nulls them again on
 * unbind. Each field is found by its layout id through the binder source with the same manager and
 * sender, then cast to ProElement. A view of another type fails the cast with a
 * ClassCastException.
 */
package com.veldalin.community.main.adapter;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ReplyMeAdapter$ReplyMeViewHolder$MQBinder<T extends ReplyMeAdapter.ReplyMeViewHolder> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager m$, MQBinderManager.MQBinderSource src$, Object sender$, T host$) {
        host$.iv_avatar = ((ProElement) (src$.findView(m$, sender$, R.id.iv_avatar)));
        host$.tv_name = ((ProElement) (src$.findView(m$, sender$, R.id.tv_name)));
        host$.tv_time = ((ProElement) (src$.findView(m$, sender$, R.id.tv_time)));
        host$.tv_reply = ((ProElement) (src$.findView(m$, sender$, R.id.tv_reply)));
        host$.tv_content = ((ProElement) (src$.findView(m$, sender$, R.id.tv_content)));
        host$.tv_post = ((ProElement) (src$.findView(m$, sender$, R.id.tv_post)));
    }

    @Override
    public void unBind(T host$) {
        // Clears every reference that bind set, so the holder keeps no views from the row it was
        // unbound from.
        host$.iv_avatar = null;
        host$.tv_name = null;
        host$.tv_time = null;
        host$.tv_reply = null;
        host$.tv_content = null;
        host$.tv_post = null;
    }
}
