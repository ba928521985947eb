/*
 * Binds UserListActivity's three annotated views (the recycler list, the list box and the
 * empty-state text) by resource id through the finder. unBind nulls the same three fields, so the
 * two methods cover the same set.
 */
package com.veldalin.community.main.activity;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class UserListActivity$MQBinder<T extends UserListActivity> implements MQBinderManager.MQBinder<T> {
	@Override
	public void bind(MQManager $, MQBinderManager.MQBinderSource finder, Object object, T target) {
		target.rl_user_list = (ProElement) finder.findView($, object, R.id.rl_user_list);
		target.rl_list_box = (ProElement) finder.findView($, object, R.id.rl_list_box);
		target.tv_nodata = (ProElement) finder.findView($, object, R.id.tv_nodata);
	}

	@Override
	public void unBind(T target) {
		target.rl_user_list = null;
		target.rl_list_box = null;
		target.tv_nodata = null;
	}
}
