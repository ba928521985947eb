/*
 * Fills the four view fields of a MyArticleListViewHolder from its row layout and clears them
 * again. Each field is found by its layout id through the binder source and cast to ProElement, so
 * a view that is not a ProElement fails with a ClassCastException.
 */
package com.veldalin.community.main.adapter;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class MyArticleListAdapter$MyArticleListViewHolder$MQBinder<T extends MyArticleListAdapter.MyArticleListViewHolder> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager m$, MQBinderManager.MQBinderSource src$, Object sender$, T host$) {
        // The host manager and sender are passed on to every lookup, so all four fields are found
        // in the same row view.
        host$.tv_descript = ((ProElement) (src$.findView(m$, sender$, R.id.tv_descript)));
        host$.tv_time = ((ProElement) (src$.findView(m$, sender$, R.id.tv_time)));
        host$.iv_pic = ((ProElement) (src$.findView(m$, sender$, R.id.iv_pic)));
        host$.ll_main_box = ((ProElement) (src$.findView(m$, sender$, R.id.ll_main_box)));
    }

    @Override
    public void unBind(T host$) {
        // Sets each field back to null so the holder no longer refers to the row's views once it
        // is unbound.
        host$.tv_descript = null;
        host$.tv_time = null;
        host$.iv_pic = null;
        host$.ll_main_box = null;
    }
}
