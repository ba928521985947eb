/*
 * Fills the annotated view fields of a CommentAdapter.CommentViewHolder from a comment item view
 * and clears them again. bind looks up each of the eleven fields by the resource id in its
 * MQBindElement annotation through source.findView and casts it to ProElement. unBind sets the
 * same eleven fields to null, leaving the holder without views until bind runs again.
 */
package com.veldalin.community.main.adapter;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class CommentAdapter$CommentViewHolder$MQBinder<T extends CommentAdapter.CommentViewHolder> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager mqManager, MQBinderManager.MQBinderSource source, Object object, T t) {
        t.iv_avatar = (com.veldalin.yuwen.main.ProElement) source.findView(mqManager, object, R.id.iv_avatar);
        t.tv_name = (com.veldalin.yuwen.main.ProElement) source.findView(mqManager, object, R.id.tv_name);
        t.tv_time = (com.veldalin.yuwen.main.ProElement) source.findView(mqManager, object, R.id.tv_time);
        t.tv_reply = (com.veldalin.yuwen.main.ProElement) source.findView(mqManager, object, R.id.tv_reply);
        t.tv_content = (com.veldalin.yuwen.main.ProElement) source.findView(mqManager, object, R.id.tv_content);
        t.ll_comments = (com.veldalin.yuwen.main.ProElement) source.findView(mqManager, object, R.id.ll_comments);
        t.ll_zan = (com.veldalin.yuwen.main.ProElement) source.findView(mqManager, object, R.id.ll_zan);
        t.iv_zan = (com.veldalin.yuwen.main.ProElement) source.findView(mqManager, object, R.id.iv_zan);
        t.iv_zan_ani = (com.veldalin.yuwen.main.ProElement) source.findView(mqManager, object, R.id.iv_zan_ani);
        t.tv_like = (com.veldalin.yuwen.main.ProElement) source.findView(mqManager, object, R.id.tv_like);
        t.tv_delete_comment = (com.veldalin.yuwen.main.ProElement) source.findView(mqManager, object, R.id.tv_delete_comment);
    }

    @Override
    public void unBind(T t) {
        t.iv_avatar = null;
        t.tv_name = null;
        t.tv_time = null;
        t.tv_reply = null;
        t.tv_content = null;
        t.ll_comments = null;
        t.ll_zan = null;
        t.iv_zan = null;
        t.iv_zan_ani = null;
        t.tv_like = null;
        t.tv_delete_comment = null;
    }
}
