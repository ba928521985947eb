/*
 * Fills the six view fields of a TabHomeYBFragment host by looking up each layout id in the given
 * container and casting the result to ProElement, then nulls the same six fields on unbind. Each
 * id matches the one in the host field's @MQBindElement annotation.
 */
package com.veldalin.yuwen.main.fragment;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class TabHomeYBFragment$MQBinder<T extends TabHomeYBFragment> implements MQBinderManager.MQBinder<T> {
  @Override
  public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object container, T host) {
    host.vp_main = (ProElement)source.findView($, container, R.id.vp_main_yb);
    host.tl_main = (ProElement)source.findView($, container, R.id.tl_main_yb);
    host.hvp_main = (ProElement)source.findView($, container, R.id.hvp_main);
    host.rl_lianxu = (ProElement)source.findView($, container, R.id.rl_lianxu);
    host.tv_lianxu = (ProElement)source.findView($, container, R.id.tv_lianxu);
    host.iv_jindu = (ProElement)source.findView($, container, R.id.iv_jindu);
  }

  @Override
  public void unBind(T host) {
    // Every field set in bind is cleared here, so the host keeps no view references once it is
    // unbound.
    host.vp_main = null;
    host.tl_main = null;
    host.hvp_main = null;
    host.rl_lianxu = null;
    host.tv_lianxu = null;
    host.iv_jindu = null;
  }
}
