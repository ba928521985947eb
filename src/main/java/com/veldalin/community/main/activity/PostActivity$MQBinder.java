/*
 * Connects the seventeen view fields of PostActivity to their layout views. bind resolves each id
 * through the binder source's findView and casts the result to ProElement. unBind nulls the same
 * fields, so the activity no longer holds those views through them. PostActivity's onInit and load
 * dereference these fields, so bind has to run before either of them.
 */
package com.veldalin.community.main.activity;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class PostActivity$MQBinder<T extends PostActivity>
        implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager mqManager, MQBinderManager.MQBinderSource mqBinderSource, Object parent, T targetObject) {
        // Each lookup is by resource id under parent. A result that is not a ProElement throws
        // ClassCastException at the cast.
        targetObject.tv_publish_comment = (ProElement) mqBinderSource
                .findView(mqManager, parent, R.id.tv_publish_comment);
        targetObject.sv_main = (ProElement) mqBinderSource
                .findView(mqManager, parent, R.id.sv_main);
        targetObject.tv_like = (ProElement) mqBinderSource
                .findView(mqManager, parent, R.id.tv_like);
        targetObject.tv_collects = (ProElement) mqBinderSource
                .findView(mqManager, parent, R.id.tv_collects);
        targetObject.tv_content = (ProElement) mqBinderSource
                .findView(mqManager, parent, R.id.tv_content);
        targetObject.ll_comment_box = (ProElement) mqBinderSource
                .findView(mqManager, parent, R.id.ll_comment_box);
        targetObject.et_comment_content = (ProElement) mqBinderSource
                .findView(mqManager, parent, R.id.et_comment_content);
        targetObject.rv_comments = (ProElement) mqBinderSource
                .findView(mqManager, parent, R.id.rv_comments);
        targetObject.tvAllComments = (ProElement) mqBinderSource
                .findView(mqManager, parent, R.id.tv_all_comments);
        targetObject.tvNoComment = (ProElement) mqBinderSource
                .findView(mqManager, parent, R.id.tv_no_comment);
        targetObject.llActionCollection = (ProElement) mqBinderSource
                .findView(mqManager, parent, R.id.ll_action_collection);
        targetObject.iv_collection = (ProElement) mqBinderSource
                .findView(mqManager, parent, R.id.iv_collection);
        targetObject.ll_zan = (ProElement) mqBinderSource
                .findView(mqManager, parent, R.id.ll_zan);
        targetObject.iv_zan = (ProElement) mqBinderSource
                .findView(mqManager, parent, R.id.iv_zan);
        targetObject.tv_comment_count = (ProElement) mqBinderSource
                .findView(mqManager, parent, R.id.tv_comment_count);
        targetObject.tv_title = (ProElement) mqBinderSource
                .findView(mqManager, parent, R.id.tv_title);
        targetObject.tv_author = (ProElement) mqBinderSource
                .findView(mqManager, parent, R.id.tv_author);
    }

    @Override
    public void unBind(T targetObject) {
        targetObject.tv_publish_comment = null;
        targetObject.sv_main = null;
        targetObject.tv_like = null;
        targetObject.tv_collects = null;
        targetObject.tv_content = null;
        targetObject.ll_comment_box = null;
        targetObject.et_comment_content = null;
        targetObject.rv_comments = null;
        targetObject.tvAllComments = null;
        targetObject.tvNoComment = null;
        targetObject.llActionCollection = null;
        targetObject.iv_collection = null;
        targetObject.ll_zan = null;
        targetObject.iv_zan = null;
        targetObject.tv_comment_count = null;
        targetObject.tv_title = null;
        targetObject.tv_author = null;
    }
}
