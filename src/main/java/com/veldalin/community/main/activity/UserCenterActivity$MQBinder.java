/*
 * Fills the view fields of UserCenterActivity that carry @MQBindElement. bind looks up each
 * resource id through the supplied finder and casts the result to ProElement. unBind clears the
 * same thirteen fields. The list matches the annotations on the activity, so an annotated field
 * added or removed there needs a matching line in both methods here.
 */
package com.veldalin.community.main.activity;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class UserCenterActivity$MQBinder<T extends UserCenterActivity> implements MQBinderManager.MQBinder<T> {
	@Override
	public void bind(MQManager $, MQBinderManager.MQBinderSource finder, Object object, T target) {
		// Each lookup passes $ and object straight to the finder, and the cast expects a
		// ProElement for that id.
		target.tv_post_num = (ProElement) finder.findView($, object, R.id.tv_post_num);
		target.iv_avatar = (ProElement) finder.findView($, object, R.id.iv_avatar);
		target.tv_nickname = (ProElement) finder.findView($, object, R.id.tv_nickname);
		target.tv_guanzhu = (ProElement) finder.findView($, object, R.id.tv_guanzhu);
		target.rl_nav = (ProElement) finder.findView($, object, R.id.rl_nav);
		target.hvp_main = (ProElement) finder.findView($, object, R.id.hvp_main);
		target.tv_level = (ProElement) finder.findView($, object, R.id.tv_level);
		target.tv_follow = (ProElement) finder.findView($, object, R.id.tv_follow);
		target.tv_fans = (ProElement) finder.findView($, object, R.id.tv_fans);
		target.ll_follow = (ProElement) finder.findView($, object, R.id.ll_follow);
		target.ll_fans = (ProElement) finder.findView($, object, R.id.ll_fans);
		target.tv_daka = (ProElement) finder.findView($, object, R.id.tv_daka);
		target.rl_main = (ProElement) finder.findView($, object, R.id.rl_main);
	}

	@Override
	public void unBind(T target) {
		// Drops the references that bind set, one assignment per bound field, in the same order.
		target.tv_post_num = null;
		target.iv_avatar = null;
		target.tv_nickname = null;
		target.tv_guanzhu = null;
		target.rl_nav = null;
		target.hvp_main = null;
		target.tv_level = null;
		target.tv_follow = null;
		target.tv_fans = null;
		target.ll_follow = null;
		target.ll_fans = null;
		target.tv_daka = null;
		target.rl_main = null;
	}
}
