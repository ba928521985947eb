/*
 * Binder for AboutActivity: bind assigns tvAppName from the view with id tv_app_name, found
 * through the source, and unBind clears it to null.
 */
package com.veldalin.yuwen.main.activity;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class AboutActivity$MQBinder<T extends AboutActivity> implements MQBinderManager.MQBinder<T>{
	public  void bind(MQManager $, MQBinderManager.MQBinderSource source, Object object, T activity){
				activity.tvAppName = source.findView($,object,R.id.tv_app_name);
	}
	public void unBind(T activity){
		activity.tvAppName = null;
	}
}
