/*
 * Copies the view with id tabView_main, found through the binder source, into the target
 * activity's field on bind, and sets that field back to null on unBind.
 */
package com.veldalin.yuwen.main.activity;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class KebenActivity$MQBinder<T extends KebenActivity> implements MQBinderManager.MQBinder<T>{
    
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object proxyObj, T target) {
        target.tabView_main = (ProElement)source.findView($,proxyObj, R.id.tabView_main);
    }
    
    @Override
    public void unBind(T target) {
        target.tabView_main = null;
    }
    
}
