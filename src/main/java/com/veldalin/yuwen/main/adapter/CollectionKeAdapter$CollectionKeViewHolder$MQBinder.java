/*
 * Copies four element references from the layout found through the binder source into a
 * CollectionKeAdapter row holder, one per layout id. unBind nulls each of them, so onBind may only
 * run between the two calls.
 */
package com.veldalin.yuwen.main.adapter;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class CollectionKeAdapter$CollectionKeViewHolder$MQBinder<T extends CollectionKeAdapter.CollectionKeViewHolder>
  implements MQBinderManager.MQBinder<T> {

  @Override
  public void bind(MQManager mq, MQBinderManager.MQBinderSource source, Object pageObject, T vh) {
    vh.tv_title = (ProElement) source.findView(mq, pageObject, R.id.tv_title);
    vh.tv_desp = (ProElement) source.findView(mq, pageObject, R.id.tv_desp);
    vh.ll_action = (ProElement) source.findView(mq, pageObject, R.id.ll_action);
    vh.iv_delete = (ProElement) source.findView(mq, pageObject, R.id.iv_delete);
  }

  @Override
  public void unBind(T vh) {
    vh.tv_title = null;
    vh.tv_desp = null;
    vh.ll_action = null;
    vh.iv_delete = null;
  }
}
