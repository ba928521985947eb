/*
 * Copies the six settings-screen views into a SettingActivity's ProElement fields and clears them
 * again. bind finds each view by its layout id through the binder source and casts it, pairing
 * snake_case ids with camelCase fields, for example tv_cache_size with tvCacheSize; unBind nulls
 * the same six fields.
 */
package com.veldalin.yuwen.main.activity;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class SettingActivity$MQBinder<T extends SettingActivity> implements MQBinderManager.MQBinder<T> {

    public SettingActivity$MQBinder() {
    }

    public void bind(MQManager $, MQBinderManager.MQBinderSource bs, Object obj, T t) {
        t.tvFontSize = (ProElement) bs.findView($, obj, R.id.tv_font_size);
        t.llFont = (ProElement) bs.findView($, obj, R.id.ll_font);
        t.llFontSize = (ProElement) bs.findView($, obj, R.id.ll_font_size);
        t.llClear = (ProElement) bs.findView($, obj, R.id.ll_clear);
        t.tvCacheSize = (ProElement) bs.findView($, obj, R.id.tv_cache_size);
        t.tvFont = (ProElement) bs.findView($, obj, R.id.tv_font);
    }

    public void unBind(T t) {
        t.tvFontSize = null;
        t.llFont = null;
        t.llFontSize = null;
        t.llClear = null;
        t.tvCacheSize = null;
        t.tvFont = null;
    }
}
