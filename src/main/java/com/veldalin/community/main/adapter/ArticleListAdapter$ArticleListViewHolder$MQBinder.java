/*
 * Fills the annotated view fields of an ArticleListAdapter.ArticleListViewHolder from an item view
 * and clears them again. bind looks up each field by the same resource id as its MQBindElement
 * annotation through source.findView and casts the result to ProElement. unBind sets the same
 * sixteen fields to null. The field list has to stay in step with the annotations on
 * ArticleListViewHolder and with the ids in the item layout, because ArticleListAdapter.onBind
 * uses these fields directly.
 */
package com.veldalin.community.main.adapter;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ArticleListAdapter$ArticleListViewHolder$MQBinder<T extends ArticleListAdapter.ArticleListViewHolder> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager mqManager, MQBinderManager.MQBinderSource source, Object object, T t) {
        t.iv_image = (com.veldalin.yuwen.main.ProElement) source.findView(mqManager, object, R.id.iv_image);
        t.iv_avatar = (com.veldalin.yuwen.main.ProElement) source.findView(mqManager, object, R.id.iv_avatar);
        t.ll_action_main = (com.veldalin.yuwen.main.ProElement) source.findView(mqManager, object, R.id.ll_action_main);
        t.tv_name = (com.veldalin.yuwen.main.ProElement) source.findView(mqManager, object, R.id.tv_name);
        t.iv_share = (com.veldalin.yuwen.main.ProElement) source.findView(mqManager, object, R.id.iv_share);
        t.tv_time = (com.veldalin.yuwen.main.ProElement) source.findView(mqManager, object, R.id.tv_time);
        t.tv_like = (com.veldalin.yuwen.main.ProElement) source.findView(mqManager, object, R.id.tv_like);
        t.tv_desp = (com.veldalin.yuwen.main.ProElement) source.findView(mqManager, object, R.id.tv_desp);
        t.tv_comments = (com.veldalin.yuwen.main.ProElement) source.findView(mqManager, object, R.id.tv_comments);
        t.tv_collects = (com.veldalin.yuwen.main.ProElement) source.findView(mqManager, object, R.id.tv_collects);
        t.tv_title = (com.veldalin.yuwen.main.ProElement) source.findView(mqManager, object, R.id.tv_title);
        t.tv_level = (com.veldalin.yuwen.main.ProElement) source.findView(mqManager, object, R.id.tv_level);
        t.tv_level_name = (com.veldalin.yuwen.main.ProElement) source.findView(mqManager, object, R.id.tv_level_name);
        t.ll_zan = (com.veldalin.yuwen.main.ProElement) source.findView(mqManager, object, R.id.ll_zan);
        t.tv_zan_dh = (com.veldalin.yuwen.main.ProElement) source.findView(mqManager, object, R.id.tv_zan_dh);
        t.iv_zan = (com.veldalin.yuwen.main.ProElement) source.findView(mqManager, object, R.id.iv_zan);
    }

    @Override
    public void unBind(T t) {
        t.iv_image = null;
        t.iv_avatar = null;
        t.ll_action_main = null;
        t.tv_name = null;
        t.iv_share = null;
        t.tv_time = null;
        t.tv_like = null;
        t.tv_desp = null;
        t.tv_comments = null;
        t.tv_collects = null;
        t.tv_title = null;
        t.tv_level = null;
        t.tv_level_name = null;
        t.ll_zan = null;
        t.tv_zan_dh = null;
        t.iv_zan = null;
    }
}
