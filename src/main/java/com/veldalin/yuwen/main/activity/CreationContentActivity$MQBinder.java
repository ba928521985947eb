/*
 * Connects CreationContentActivity's five input and label fields to their views. bind looks each
 * id up through the source and casts it to ProElement, and unBind nulls the same fields, so both
 * lists must stay in step.
 */
package com.veldalin.yuwen.main.activity;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

@SuppressWarnings({ "unchecked", "unused" })
public class CreationContentActivity$MQBinder<T extends  CreationContentActivity> implements MQBinderManager.MQBinder<T>{

	@Override
	public void bind(MQManager query, MQBinderManager.MQBinderSource source, Object proxy, final T target) {
		target.etContent = (ProElement) source.findView(query, proxy, R.id.et_content);
		target.etAuthor = (ProElement) source.findView(query, proxy, R.id.et_author);
		target.etTitle = (ProElement) source.findView(query, proxy, R.id.et_title);
		target.tvShowTitle = (ProElement) source.findView(query, proxy, R.id.tv_show_title);
		target.cbShowTitle = (ProElement) source.findView(query, proxy, R.id.cb_show_title);
	}

	@Override
	public void unBind(final T target) {
		target.etContent = null;
		target.etAuthor = null;
		target.etTitle = null;
		target.tvShowTitle = null;
		target.cbShowTitle = null;
	}

}
