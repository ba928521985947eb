/*
 * Fills MessageActivity's two view fields by looking each id up in the source and casting the view
 * to ProElement; unBind sets both back to null and drops the view references.
 */
package com.veldalin.message.activity;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class MessageActivity$MQBinder<T extends MessageActivity> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object object, T target) {
        target.rv_main = (ProElement) source.findView($, object, R.id.rv_main);
        target.tv_nodata = (ProElement) source.findView($, object, R.id.tv_nodata);
    }

    @Override
    public void unBind(T target) {
        target.rv_main = null;
        target.tv_nodata = null;
    }
}
