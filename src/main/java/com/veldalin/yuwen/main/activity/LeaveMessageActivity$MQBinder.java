/*
 * On bind, finds the et_main view by id through the binder source and stores it in the activity's
 * field; unBind clears that field to null.
 */
package com.veldalin.yuwen.main.activity;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class LeaveMessageActivity$MQBinder<T extends LeaveMessageActivity> implements MQBinderManager.MQBinder<T>{
    
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object proxyObj, T target) {
        target.et_main = (ProElement)source.findView($,proxyObj, R.id.et_main);
    }
    
    @Override
    public void unBind(T target) {
        target.et_main = null;
    }
    
}
