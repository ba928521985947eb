/*
 * Binds the sixteen view fields of a PoemActivity (or subclass) to their layout views, and clears
 * them again. bind resolves each field through source.findView with the manager, the root view and
 * the id named in the field's @MQBindElement annotation, then casts the result to ProElement.
 * unBind nulls the same sixteen fields, so it must run after bind and before the target is reused
 * for another view.
 */
package com.veldalin.yuwen.main.activity;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class PoemActivity$MQBinder<T extends PoemActivity> implements MQBinderManager.MQBinder<T> {
   @Override
   public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object view, T target) {
      // Each lookup reads the layout id that matches the field's annotation; adding a bound field
      // in PoemActivity needs a matching line here and in unBind.
      target.tv_jiucuo = (ProElement) source.findView($, view, R.id.tv_jiucuo);
      target.iv_pic = (ProElement) source.findView($, view, R.id.iv_pic);
      target.tv_title = (ProElement) source.findView($, view, R.id.tv_title);
      target.rl_gbox = (ProElement) source.findView($, view, R.id.rl_gbox);
      target.tv_author = (ProElement) source.findView($, view, R.id.tv_author);
      target.tabView_main = (ProElement) source.findView($, view, R.id.tabView_main);
      target.iv_Back = (ProElement) source.findView($, view, R.id.iv_Back);
      target.iv_Share = (ProElement) source.findView($, view, R.id.iv_Share);
      target.iv_Collect = (ProElement) source.findView($, view, R.id.iv_Collect);
      target.iv_Settings = (ProElement) source.findView($, view, R.id.iv_Settings);
      target.rl_header = (ProElement) source.findView($, view, R.id.rl_header);
      target.hvp_main = (ProElement) source.findView($, view, R.id.hvp_main);
      target.rl_tishi = (ProElement) source.findView($, view, R.id.rl_tishi);
      target.ll_tishi_2 = (ProElement) source.findView($, view, R.id.ll_tishi_2);
      target.ll_tishi_1 = (ProElement) source.findView($, view, R.id.ll_tishi_1);
      target.rl_buchong = (ProElement) source.findView($, view, R.id.rl_buchong);
   }

   @Override
   public void unBind(T target) {
      // Nulling every field drops the activity's references to the views; the activity's methods
      // call these fields without null checks.
      target.tv_jiucuo = null;
      target.iv_pic = null;
      target.tv_title = null;
      target.rl_gbox = null;
      target.tv_author = null;
      target.tabView_main = null;
      target.iv_Back = null;
      target.iv_Share = null;
      target.iv_Collect = null;
      target.iv_Settings = null;
      target.rl_header = null;
      target.hvp_main = null;
      target.rl_tishi = null;
      target.ll_tishi_2 = null;
      target.ll_tishi_1 = null;
      target.rl_buchong = null;
   }
}
