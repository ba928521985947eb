/*
 * Fills a play-list row holder with three element references looked up by layout id from the
 * binder source. unBind clears the same three, so onBind must only run while they are set.
 */
package com.veldalin.yuwen.main.adapter;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class DialogSelectPlayItemAdapterAdapter$DialogSelectPlayItemAdapterViewHolder$MQBinder<T extends DialogSelectPlayItemAdapterAdapter.DialogSelectPlayItemAdapterViewHolder>
  implements MQBinderManager.MQBinder<T> {

  @Override
  public void bind(MQManager mq, MQBinderManager.MQBinderSource source, Object pageObject, T vh) {
    vh.tvTitle = (ProElement) source.findView(mq, pageObject, R.id.tv_title);
    vh.tvInfo = (ProElement) source.findView(mq, pageObject, R.id.tv_info);
    vh.ivPlayIng = (ProElement) source.findView(mq, pageObject, R.id.iv_play_ing);
  }

  @Override
  public void unBind(T vh) {
    vh.tvTitle = null;
    vh.tvInfo = null;
    vh.ivPlayIng = null;
  }
}
