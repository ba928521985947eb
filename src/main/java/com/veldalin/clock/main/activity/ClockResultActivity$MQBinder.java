/*
 * Binds and releases the ten view fields of the clock result screen. bind looks up each field by
 * its layout id through the given binder source and casts the result to ProElement; unBind sets
 * every one of those fields back to null. The fields and ids match the annotated fields on the
 * activity, so a new bound field needs a line in both methods.
 */
package com.veldalin.clock.main.activity;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ClockResultActivity$MQBinder<T extends com.veldalin.clock.main.activity.ClockResultActivity> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource $binder, Object object, T activity) {

        activity.tv_chaoyue = ((ProElement) $binder.findView($, object, R.id.tv_chaoyue));
        activity.tv_count = ((ProElement) $binder.findView($, object, R.id.tv_count));
        activity.tv_desp = ((ProElement) $binder.findView($, object, R.id.tv_desp));
        activity.iv_avatar = ((ProElement) $binder.findView($, object, R.id.iv_avatar));
        activity.tv_name = ((ProElement) $binder.findView($, object, R.id.tv_name));
        activity.rl_main = ((ProElement) $binder.findView($, object, R.id.rl_main));
        activity.tv_day = ((ProElement) $binder.findView($, object, R.id.tv_day));
        activity.tv_week = ((ProElement) $binder.findView($, object, R.id.tv_week));
        activity.tv_date = ((ProElement) $binder.findView($, object, R.id.tv_date));
        activity.iv_img = ((ProElement) $binder.findView($, object, R.id.iv_img));
    }

    @Override
    public void unBind(T activity) {

        activity.tv_chaoyue = (null);
        activity.tv_count = (null);
        activity.tv_desp = (null);
        activity.iv_avatar = (null);
        activity.tv_name = (null);
        activity.rl_main = (null);
        activity.tv_day = (null);
        activity.tv_week = (null);
        activity.tv_date = (null);
        activity.iv_img = (null);
    }
}
