/*
 * Binds the single ll_levels container of UserLevelsActivity by resource id through the finder;
 * unBind sets it back to null.
 */
package com.veldalin.community.main.activity;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class UserLevelsActivity$MQBinder<T extends UserLevelsActivity> implements MQBinderManager.MQBinder<T> {
	@Override
	public void bind(MQManager $, MQBinderManager.MQBinderSource finder, Object object, T target) {
		target.ll_levels = (ProElement) finder.findView($, object, R.id.ll_levels);
	}

	@Override
	public void unBind(T target) {
		target.ll_levels = null;
	}
}
