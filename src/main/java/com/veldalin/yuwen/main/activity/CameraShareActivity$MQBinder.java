/*
 * Connects CameraShareActivity's view fields to its layout. bind looks up each view id through the
 * supplied source and casts the result to ProElement, and unBind sets the same seven fields back
 * to null. Both methods list the same fields, so a view added to the activity needs a line in
 * each.
 */
package com.veldalin.yuwen.main.activity;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

@SuppressWarnings({ "unchecked", "unused" })
public class CameraShareActivity$MQBinder<T extends  CameraShareActivity> implements MQBinderManager.MQBinder<T>{

	@Override
	public void bind(MQManager query, MQBinderManager.MQBinderSource source, Object proxy, final T target) {
		target.viewCamera = (ProElement) source.findView(query, proxy, R.id.view_camera);
		target.ivShan = (ProElement) source.findView(query, proxy, R.id.iv_shan);
		target.ivBack = (ProElement) source.findView(query, proxy, R.id.iv_back);
		target.rlNavBox = (ProElement) source.findView(query, proxy, R.id.rl_nav_box);
		target.llActionXiangce = (ProElement) source.findView(query, proxy, R.id.ll_action_xiangce);
		target.llActionFanzhuan = (ProElement) source.findView(query, proxy, R.id.ll_action_fanzhuan);
		target.ivTakePhoto = (ProElement) source.findView(query, proxy, R.id.iv_takephoto);
	}

	@Override
	public void unBind(final T target) {
		target.viewCamera = null;
		target.ivShan = null;
		target.ivBack = null;
		target.rlNavBox = null;
		target.llActionXiangce = null;
		target.llActionFanzhuan = null;
		target.ivTakePhoto = null;
	}

}
