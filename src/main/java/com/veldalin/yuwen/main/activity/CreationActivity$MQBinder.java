package com.veldalin.yuwen.main.activity;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

@SuppressWarnings({ "unchecked", "unused" })
public class CreationActivity$MQBinder<T extends  CreationActivity> implements MQBinderManager.MQBinder<T>{

	@Override
	public void bind(MQManager query, MQBinderManager.MQBinderSource source, Object proxy, final T target) {
		target.llCard = (ProElement) source.findView(query, proxy, R.id.ll_card);
		target.llSelectFont = (ProElement) source.findView(query, proxy, R.id.ll_select_font);
		target.llSelectStyle = (ProElement) source.findView(query, proxy, R.id.ll_select_style);
		target.llSelectPicture = (ProElement) source.findView(query, proxy, R.id.ll_select_picture);
		target.llCreation = (ProElement) source.findView(query, proxy, R.id.ll_creation);
		target.rlSaveSuccess = (ProElement) source.findView(query, proxy, R.id.rl_save_success);
	}

	// Clears the references so the views are not held after unbinding.
	@Override
	public void unBind(final T target) {
		target.llCard = null;
		target.llSelectFont = null;
		target.llSelectStyle = null;
		target.llSelectPicture = null;
		target.llCreation = null;
		target.rlSaveSuccess = null;
	}

}
