/*
 * Binds the three ProElement fields of a BuchongActivity to their views by resource id, and unBind
 * nulls them so the activity no longer holds the views.
 */
package com.veldalin.yuwen.main.activity;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class BuchongActivity$MQBinder<T extends BuchongActivity> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager mqManager, MQBinderManager.MQBinderSource source, Object activityView, final T activity) {
        // Each findView result is cast to ProElement, so each view must be returned as that type.
        activity.rl_action_type = (ProElement) source.findView(mqManager, activityView, R.id.rl_action_type);
        activity.tv_type = (ProElement) source.findView(mqManager, activityView, R.id.tv_type);
        activity.et_content = (ProElement) source.findView(mqManager, activityView, R.id.et_content);

    }

    @Override
    public void unBind(final T activity) {
        activity.rl_action_type = null;
        activity.tv_type = null;
        activity.et_content = null;

    }
}
