/*
 * Looks up six views by their ids through the binder source and stores each in the matching
 * ProElement field of the detail activity. unBind sets all six fields back to null, so the
 * activity cannot use them after unbinding.
 */
package com.veldalin.yuwen.main.activity;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class KebenDetailActivity$MQBinder<T extends KebenDetailActivity> implements MQBinderManager.MQBinder<T>{
    
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object proxyObj, T target) {
        target.ll_action_langdu = (ProElement)source.findView($,proxyObj, R.id.ll_action_langdu);
        target.iv_collection = (ProElement)source.findView($,proxyObj, R.id.iv_collection);
        target.ll_action_moxie = (ProElement)source.findView($,proxyObj, R.id.ll_action_moxie);
        target.ll_action_beisong = (ProElement)source.findView($,proxyObj, R.id.ll_action_beisong);
        target.fs_main = (ProElement)source.findView($,proxyObj, R.id.fs_main);
        target.ll_dot = (ProElement)source.findView($,proxyObj, R.id.ll_dot);
    }
    
    @Override
    public void unBind(T target) {
        // Mirrors bind field for field; a field added to bind but not cleared here keeps its view
        // reference after unbind.
        target.ll_action_langdu = null;
        target.iv_collection = null;
        target.ll_action_moxie = null;
        target.ll_action_beisong = null;
        target.fs_main = null;
        target.ll_dot = null;
    }
    
}
