/*
 * Copies the four views the activity marks with @MQBindElement into its fields, looking each up by
 * layout id through the binder source and casting it to ProElement. unBind sets the same four
 * fields back to null, so the activity holds no view references after unbinding.
 */
package com.veldalin.community.main.activity;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

@SuppressWarnings("ALL")
public class PostCommentActivity$MQBinder<T extends PostCommentActivity> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager mq, MQBinderManager.MQBinderSource binderSource, Object viewId, T target) {
        // Views are matched by id, not by field name, so renaming a field or id means changing
        // both the activity and this line.
        target.rl_actoon_bottom = (ProElement) binderSource.findView(mq, viewId, R.id.rl_actoon_bottom);
        target.tv_publish_comment = (ProElement) binderSource.findView(mq, viewId, R.id.tv_publish_comment);
        target.et_comment_content = (ProElement) binderSource.findView(mq, viewId, R.id.et_comment_content);
        target.rv_main = (ProElement) binderSource.findView(mq, viewId, R.id.rv_main);
    }

    @Override
    public void unBind(T target) {
        target.rl_actoon_bottom = null;
        target.tv_publish_comment = null;
        target.et_comment_content = null;
        target.rv_main = null;
    }
}
