/*
 * Fills a SelectGradeActivity's seven ProElement fields from the view hierarchy and clears them
 * again. bind looks up each field's layout id through the binder source, passing the manager and
 * the source object, and casts the result to ProElement. unBind sets the same seven fields back to
 * null.
 */
package com.veldalin.yuwen.main.activity;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class SelectGradeActivity$MQBinder<T extends SelectGradeActivity> implements MQBinderManager.MQBinder<T> {

    public SelectGradeActivity$MQBinder() {
    }

    public void bind(MQManager $, MQBinderManager.MQBinderSource bs, Object obj, T t) {
        t.rl_action_level = (ProElement) bs.findView($, obj, R.id.rl_action_level);
        t.rl_action_grade = (ProElement) bs.findView($, obj, R.id.rl_action_grade);
        t.rl_action_term = (ProElement) bs.findView($, obj, R.id.rl_action_term);
        t.tv_select_finish = (ProElement) bs.findView($, obj, R.id.tv_select_finish);
        t.tv_level = (ProElement) bs.findView($, obj, R.id.tv_level);
        t.tv_grade = (ProElement) bs.findView($, obj, R.id.tv_grade);
        t.tv_term = (ProElement) bs.findView($, obj, R.id.tv_term);
    }

    public void unBind(T t) {
        t.rl_action_level = null;
        t.rl_action_grade = null;
        t.rl_action_term = null;
        t.tv_select_finish = null;
        t.tv_level = null;
        t.tv_grade = null;
        t.tv_term = null;
    }
}
