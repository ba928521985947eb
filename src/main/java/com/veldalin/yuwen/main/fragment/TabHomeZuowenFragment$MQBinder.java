/*
 * Sets the card stack, save, collection and share view fields of a TabHomeZuowenFragment host by
 * looking up each layout id in the container and casting it to ProElement, then nulls the same
 * four fields on unbind.
 */
package com.veldalin.yuwen.main.fragment;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class TabHomeZuowenFragment$MQBinder<T extends TabHomeZuowenFragment> implements MQBinderManager.MQBinder<T> {
  @Override
  public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object container, T host) {
    host.cv_main = (ProElement)source.findView($, container, R.id.cv_main);
    host.iv_save = (ProElement)source.findView($, container, R.id.iv_save);
    host.iv_collection = (ProElement)source.findView($, container, R.id.iv_collection);
    host.iv_share = (ProElement)source.findView($, container, R.id.iv_share);
  }

  @Override
  public void unBind(T host) {
    host.cv_main = null;
    host.iv_save = null;
    host.iv_collection = null;
    host.iv_share = null;
  }
}
