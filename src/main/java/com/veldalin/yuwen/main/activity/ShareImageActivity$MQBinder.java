/*
 * Fills a ShareImageActivity's six ProElement fields with its image, save icon, save label and
 * back, share and save rows, and clears them again. bind looks up each view by layout id through
 * the binder source and casts it; unBind nulls all six. The share row's field is spelled
 * llActionshare and must match the activity.
 */
package com.veldalin.yuwen.main.activity;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ShareImageActivity$MQBinder<T extends ShareImageActivity> implements MQBinderManager.MQBinder<T> {

    public ShareImageActivity$MQBinder() {
    }

    public void bind(MQManager $, MQBinderManager.MQBinderSource bs, Object obj, T t) {
        t.ivImage = (ProElement) bs.findView($, obj, R.id.iv_image);
        t.ivSave = (ProElement) bs.findView($, obj, R.id.iv_save);
        t.tvSave = (ProElement) bs.findView($, obj, R.id.tv_save);
        t.llActionBack = (ProElement) bs.findView($, obj, R.id.ll_action_back);
        t.llActionshare = (ProElement) bs.findView($, obj, R.id.ll_action_share);
        t.llActionSave = (ProElement) bs.findView($, obj, R.id.ll_action_save);
    }

    public void unBind(T t) {
        t.ivImage = null;
        t.ivSave = null;
        t.tvSave = null;
        t.llActionBack = null;
        t.llActionshare = null;
        t.llActionSave = null;
    }
}
