/*
 * Fills the four form fields of a CreatePostActivity by id, casting each to ProElement, and nulls
 * the same four in unBind. bind has to run before the activity's code reads them.
 */
package com.veldalin.community.main.activity;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

/**
 * Declares no constructor, so the default no-argument one is used.
 */
public class CreatePostActivity$MQBinder<T extends CreatePostActivity> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object object, T target) {
        target.et_title = (ProElement) source.findView($, object, R.id.et_title);
        target.et_content = (ProElement) source.findView($, object, R.id.et_content);
        target.ll_category = (ProElement) source.findView($, object, R.id.ll_category);
        target.tv_category = (ProElement) source.findView($, object, R.id.tv_category);
    }

    @Override
    public void unBind(T target) {
        target.et_title = null;
        target.et_content = null;
        target.ll_category = null;
        target.tv_category = null;
    }
}
