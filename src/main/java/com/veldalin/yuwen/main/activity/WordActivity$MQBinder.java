/*
 * Binds the five views of WordActivity (word, pinyin, short and detailed content, and the scroll
 * container) as ProElements through the binder source. unBind sets each of them back to null, so a
 * field used after unbinding is null.
 */
package com.veldalin.yuwen.main.activity;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class WordActivity$MQBinder<T extends WordActivity> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object obj, T activity) {
        activity.tv_content = ((com.veldalin.yuwen.main.ProElement) source.findView($, obj, R.id.tv_content));
        activity.tv_xiangxi = ((com.veldalin.yuwen.main.ProElement) source.findView($, obj, R.id.tv_xiangxi));
        activity.tv_word = ((com.veldalin.yuwen.main.ProElement) source.findView($, obj, R.id.tv_word));
        activity.sv_main = ((com.veldalin.yuwen.main.ProElement) source.findView($, obj, R.id.sv_main));
        activity.tv_pym = ((com.veldalin.yuwen.main.ProElement) source.findView($, obj, R.id.tv_pym));
    }

    @Override
    public void unBind(T activity) {
        activity.tv_content = null;
        activity.tv_xiangxi = null;
        activity.tv_word = null;
        activity.sv_main = null;
        activity.tv_pym = null;
    }
}
