/*
 * Fills the eight view fields of a RecitePoemActivity during binding and clears them during
 * unbinding. bind looks up each resource id through the given source and casts each result to
 * ProElement. Several field names are camel case, while their ids use underscores: tvTitle comes
 * from tv_title, and rvMain comes from rv_main.
 */
package com.veldalin.yuwen.main.activity;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class RecitePoemActivity$MQBinder<T extends RecitePoemActivity> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager manager, MQBinderManager.MQBinderSource source, Object o, T activity) {
        activity.tvTitle = (ProElement) source.findView(manager, o, R.id.tv_title);
        activity.tvInfo = (ProElement) source.findView(manager, o, R.id.tv_info);
        activity.tvContent = (ProElement) source.findView(manager, o, R.id.tv_content);
        activity.btnRecite = (ProElement) source.findView(manager, o, R.id.btn_recite);
        activity.tv_msg = (ProElement) source.findView(manager, o, R.id.tv_msg);
        activity.rvMain = (ProElement) source.findView(manager, o, R.id.rv_main);
        activity.llCheckedAllBox = (ProElement) source.findView(manager, o, R.id.ll_checked_all_box);
        activity.rlCheckedAll = (ProElement) source.findView(manager, o, R.id.rl_checked_all);
    }

    /**
     * Sets to null the same eight fields that bind fills.
     */
    @Override
    public void unBind(T activity) {
        activity.tvTitle = null;
        activity.tvInfo = null;
        activity.tvContent = null;
        activity.btnRecite = null;
        activity.tv_msg = null;
        activity.rvMain = null;
        activity.llCheckedAllBox = null;
        activity.rlCheckedAll = null;
    }
}
