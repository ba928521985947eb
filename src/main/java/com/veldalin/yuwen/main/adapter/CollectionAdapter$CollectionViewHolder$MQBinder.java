/*
 * Copies five element references from the layout found through the binder source into a
 * CollectionAdapter row holder, one per layout id, and nulls them again in unBind.
 * CollectionAdapter.onBind calls methods on these fields, so they must be filled before it runs.
 */
package com.veldalin.yuwen.main.adapter;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class CollectionAdapter$CollectionViewHolder$MQBinder<T extends CollectionAdapter.CollectionViewHolder>
  implements MQBinderManager.MQBinder<T> {

  @Override
  public void bind(MQManager mq, MQBinderManager.MQBinderSource source, Object pageObject, T vh) {
    vh.ivDelete = (ProElement) source.findView(mq, pageObject, R.id.iv_delete);
    vh.llAction = (ProElement) source.findView(mq, pageObject, R.id.ll_action);
    vh.tvDesc = (ProElement) source.findView(mq, pageObject, R.id.tv_desc);
    vh.tvBt = (ProElement) source.findView(mq, pageObject, R.id.tv_bt);
    vh.tvCd = (ProElement) source.findView(mq, pageObject, R.id.tv_cd);
  }

  /**
   * Clears every field set in bind, so a holder that is unbound keeps no element references until
   * bind fills it again.
   */
  @Override
  public void unBind(T vh) {
    vh.ivDelete = null;
    vh.llAction = null;
    vh.tvDesc = null;
    vh.tvBt = null;
    vh.tvCd = null;
  }
}
