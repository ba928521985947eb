/*
 * Fills the five annotated view fields of PoemMyCollectionActivity from an MQ binder source by
 * their resource ids, and nulls them on unbind.
 */
package com.veldalin.yuwen.main.activity;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class PoemMyCollectionActivity$MQBinder<T extends PoemMyCollectionActivity> implements MQBinderManager.MQBinder<T> {
    /**
     * Uses the same ids as the PoemListActivity binder, apart from tv_jianjie, which this activity
     * does not declare.
     */
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object target, T t) {
        t.iv_pic = (com.veldalin.yuwen.main.ProElement) source.findView($, target, R.id.iv_pic);
        t.tv_title = (com.veldalin.yuwen.main.ProElement) source.findView($, target, R.id.tv_title);
        t.tv_desc = (com.veldalin.yuwen.main.ProElement) source.findView($, target, R.id.tv_desc);
        t.rv_poem_list = (com.veldalin.yuwen.main.ProElement) source.findView($, target, R.id.rv_poem_list);
        t.iv_Back = (com.veldalin.yuwen.main.ProElement) source.findView($, target, R.id.iv_Back);
    }
    /**
     * Clears exactly the five fields that bind sets.
     */
    public void unBind(T t) {
        t.iv_pic = null;
        t.tv_title = null;
        t.tv_desc = null;
        t.rv_poem_list = null;
        t.iv_Back = null;
    }
}
