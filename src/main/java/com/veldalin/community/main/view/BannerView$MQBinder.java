/*
 * Binds BannerView's slider field to the view with id slider, found through the template at bind
 * time, and sets the field back to null on unbind.
 */
package com.veldalin.community.main.view;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

/**
  * 注入绑定
  */
public class BannerView$MQBinder<T extends BannerView> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource element, Object template, T target) {
        target.slider=(ProElement)element.findView($,template,R.id.slider);
    }

    @Override
    public void unBind(T target) {
        target.slider=null;
    }
}
