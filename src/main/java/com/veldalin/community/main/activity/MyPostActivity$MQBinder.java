/*
 * Wires MyPostActivity's tlMain field to the view with id tl_main: bind looks the view up through
 * the binder source and casts it to ProElement, and unBind sets the field back to null.
 */
package com.veldalin.community.main.activity;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class MyPostActivity$MQBinder<T extends MyPostActivity>
        implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager mqManager, MQBinderManager.MQBinderSource mqBinderSource, Object parent, T targetObject) {
        targetObject.tlMain = (ProElement) mqBinderSource
                .findView(mqManager, parent, R.id.tl_main);
    }

    @Override
    public void unBind(T targetObject) {
        targetObject.tlMain = null;
    }
}
