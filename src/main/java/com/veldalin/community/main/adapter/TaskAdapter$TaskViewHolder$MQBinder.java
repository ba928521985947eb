/*
 * Fills the six view fields of a TaskViewHolder from the adapter_task row, and sets them back to
 * null on unbind. Each field is found by its layout id through the binder source and cast to
 * ProElement, so a view of another type fails with a ClassCastException. Field names differ from
 * some ids; for example btnDo comes from btn_do.
 */
package com.veldalin.community.main.adapter;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class TaskAdapter$TaskViewHolder$MQBinder<T extends TaskAdapter.TaskViewHolder> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager m$, MQBinderManager.MQBinderSource src$, Object sender$, T host$) {
        host$.ivTaskImage = ((ProElement) (src$.findView(m$, sender$, R.id.iv_task_image)));
        host$.tvName = ((ProElement) (src$.findView(m$, sender$, R.id.tv_name)));
        host$.tvDescription = ((ProElement) (src$.findView(m$, sender$, R.id.tv_description)));
        host$.btnDo = ((ProElement) (src$.findView(m$, sender$, R.id.btn_do)));
        host$.tvFinish = ((ProElement) (src$.findView(m$, sender$, R.id.tv_finish)));
        host$.tv_add_exp = ((ProElement) (src$.findView(m$, sender$, R.id.tv_add_exp)));
    }

    @Override
    public void unBind(T host$) {
        // Drops each reference that bind made, so the holder keeps no views from a released row.
        host$.ivTaskImage = null;
        host$.tvName = null;
        host$.tvDescription = null;
        host$.btnDo = null;
        host$.tvFinish = null;
        host$.tv_add_exp = null;
    }
}
