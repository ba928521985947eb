/*
 * Binds the single tab bar field of the home screen by resource id and clears it on unBind.
 */
package com.veldalin.yuwen.main.activity;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class HomeActivity$MQBinder<T extends HomeActivity> implements MQBinderManager.MQBinder<T> {
  @Override
  public void bind(MQManager $, MQBinderManager.MQBinderSource finder, Object source, T target) {
    target.tabBarMain = (ProElement)finder.findView($,source,R.id.tab_bar_main);
  }

  @Override
  public void unBind(T target) {
    target.tabBarMain = null;
  }
}
