/*
 * Binds the no-data label and poem list fields of a TabMyCollectionCardFragment host by looking up
 * each layout id in the container and casting it to ProElement, then nulls both on unbind.
 */
package com.veldalin.yuwen.main.fragment;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class TabMyCollectionCardFragment$MQBinder<T extends TabMyCollectionCardFragment> implements MQBinderManager.MQBinder<T> {
  @Override
  public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object container, T host) {
    host.tvNodata = (ProElement)source.findView($, container, R.id.tv_nodata);
    host.rvPoemList = (ProElement)source.findView($, container, R.id.rv_poem_list);
  }

  @Override
  public void unBind(T host) {
    host.tvNodata = null;
    host.rvPoemList = null;
  }
}
