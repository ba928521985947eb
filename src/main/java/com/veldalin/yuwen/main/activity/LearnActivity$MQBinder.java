/*
 * On bind, finds the rv_main and ll_main views by id through the binder source and stores them in
 * the learn activity's fields; unBind sets both back to null.
 */
package com.veldalin.yuwen.main.activity;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class LearnActivity$MQBinder<T extends LearnActivity> implements MQBinderManager.MQBinder<T>{
    
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object proxyObj, T target) {
        target.rv_main = (ProElement)source.findView($,proxyObj, R.id.rv_main);
        target.ll_main = (ProElement)source.findView($,proxyObj, R.id.ll_main);
    }
    
    @Override
    public void unBind(T target) {
        target.rv_main = null;
        target.ll_main = null;
    }
    
}
