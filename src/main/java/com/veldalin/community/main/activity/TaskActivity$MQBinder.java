/*
 * Fills the six view fields of a TaskActivity from views found by layout id through the binder
 * source, casting each one to ProElement. unBind sets the same six fields back to null. Field
 * names do not always follow their ids, for example rvNewUserTask comes from rv_newuser_task. The
 * mapping is by id, so check the id when editing.
 */
package com.veldalin.community.main.activity;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

@SuppressWarnings("ALL")
public class TaskActivity$MQBinder<T extends TaskActivity> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager mq, MQBinderManager.MQBinderSource binderSource, Object viewId, T target) {
        target.bv_main = (ProElement) binderSource.findView(mq, viewId, R.id.bv_main);
        target.rvDayTask = (ProElement) binderSource.findView(mq, viewId, R.id.rv_day_task);
        target.llActivityTask = (ProElement) binderSource.findView(mq, viewId, R.id.ll_activity_task);
        target.llNewTask = (ProElement) binderSource.findView(mq, viewId, R.id.ll_new_task);
        target.rvNewUserTask = (ProElement) binderSource.findView(mq, viewId, R.id.rv_newuser_task);
        target.rv_activity_task = (ProElement) binderSource.findView(mq, viewId, R.id.rv_activity_task);
    }

    @Override
    public void unBind(T target) {
        target.bv_main = null;
        target.rvDayTask = null;
        target.llActivityTask = null;
        target.llNewTask = null;
        target.rvNewUserTask = null;
        target.rv_activity_task = null;
    }
}
