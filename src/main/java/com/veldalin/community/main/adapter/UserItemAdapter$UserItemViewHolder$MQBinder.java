/*
 * Fills the four view fields of a UserItemViewHolder from its row layout and clears them on
 * unbind. Each field is found by its layout id through the binder source and cast to ProElement,
 * so a mismatched view type fails with a ClassCastException.
 */
package com.veldalin.community.main.adapter;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class UserItemAdapter$UserItemViewHolder$MQBinder<T extends UserItemAdapter.UserItemViewHolder> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager m$, MQBinderManager.MQBinderSource src$, Object sender$, T host$) {
        host$.ll_action = ((ProElement) (src$.findView(m$, sender$, R.id.ll_action)));
        host$.iv_avatar = ((ProElement) (src$.findView(m$, sender$, R.id.iv_avatar)));
        host$.iv_nickname = ((ProElement) (src$.findView(m$, sender$, R.id.iv_nickname)));
        host$.tv_guanzhu = ((ProElement) (src$.findView(m$, sender$, R.id.tv_guanzhu)));
    }

    @Override
    public void unBind(T host$) {
        // Nulls every reference that bind set, so an unbound holder keeps no views.
        host$.ll_action = null;
        host$.iv_avatar = null;
        host$.iv_nickname = null;
        host$.tv_guanzhu = null;
    }
}
