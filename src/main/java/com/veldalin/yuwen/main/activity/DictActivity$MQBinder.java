/*
 * Connects the dictionary screen's thirteen view fields to their views. bind looks up each view by
 * its layout resource id through the finder and stores it, cast to ProElement, on the target
 * activity. unBind clears the same fields. The bound T extends DictActivity is what lets this
 * class write the activity's package-private fields directly, so it must stay in the same package.
 */
package com.veldalin.yuwen.main.activity;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class DictActivity$MQBinder<T extends DictActivity> implements MQBinderManager.MQBinder<T> {
  @Override
  public void bind(MQManager $, MQBinderManager.MQBinderSource finder, Object source, T target) {
    // Each cast assumes the finder returns a ProElement for that id, matching the field types
    // declared in DictActivity.
    target.sv_main = (ProElement)finder.findView($,source,R.id.sv_main);
    target.ll_dicts = (ProElement)finder.findView($,source,R.id.ll_dicts);
    target.tv_pym = (ProElement)finder.findView($,source,R.id.tv_pym);
    target.ll_content = (ProElement)finder.findView($,source,R.id.ll_content);
    target.tv_content = (ProElement)finder.findView($,source,R.id.tv_content);
    target.ll_jinyi = (ProElement)finder.findView($,source,R.id.ll_jinyi);
    target.tv_jinyi = (ProElement)finder.findView($,source,R.id.tv_jinyi);
    target.ll_fanyi = (ProElement)finder.findView($,source,R.id.ll_fanyi);
    target.tv_fanyi = (ProElement)finder.findView($,source,R.id.tv_fanyi);
    target.ll_referce = (ProElement)finder.findView($,source,R.id.ll_referce);
    target.tv_referce = (ProElement)finder.findView($,source,R.id.tv_referce);
    target.ll_diangu = (ProElement)finder.findView($,source,R.id.ll_diangu);
    target.tv_diangu = (ProElement)finder.findView($,source,R.id.tv_diangu);
  }

  @Override
  public void unBind(T target) {
    // Clears every field that bind set, so the target no longer holds the looked-up views after
    // unbinding.
    target.sv_main = null;
    target.ll_dicts = null;
    target.tv_pym = null;
    target.ll_content = null;
    target.tv_content = null;
    target.ll_jinyi = null;
    target.tv_jinyi = null;
    target.ll_fanyi = null;
    target.tv_fanyi = null;
    target.ll_referce = null;
    target.tv_referce = null;
    target.ll_diangu = null;
    target.tv_diangu = null;
  }
}
