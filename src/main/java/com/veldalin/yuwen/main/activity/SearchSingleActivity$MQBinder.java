/*
 * Copies the eight view references of a SearchSingleActivity out of its layout and clears them
 * again. bind looks each one up by its resource id through the given binder source and casts it to
 * ProElement. unBind nulls the same eight fields, so they hold views only between bind and unBind.
 */
package com.veldalin.yuwen.main.activity;

import com.veldalin.yuwen.R;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class SearchSingleActivity$MQBinder<T extends SearchSingleActivity> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object object, T target) {
                        // The object argument is passed to findView unchanged, and the binder
                        // source decides which views it searches.
                        target.ll_search_result_box = (com.veldalin.yuwen.main.ProElement) source.findView($, object, R.id.ll_search_result_box);
                target.llBox = (com.veldalin.yuwen.main.ProElement) source.findView($, object, R.id.ll_box);
                target.ivClose = (com.veldalin.yuwen.main.ProElement) source.findView($, object, R.id.iv_close);
                target.etKeyword = (com.veldalin.yuwen.main.ProElement) source.findView($, object, R.id.et_keyword);
                target.tv_nodata = (com.veldalin.yuwen.main.ProElement) source.findView($, object, R.id.tv_nodata);
                target.rv_search_result = (com.veldalin.yuwen.main.ProElement) source.findView($, object, R.id.rv_search_result);
                target.rl_main = (com.veldalin.yuwen.main.ProElement) source.findView($, object, R.id.rl_main);
                target.tv_msg = (com.veldalin.yuwen.main.ProElement) source.findView($, object, R.id.tv_msg);
                    }

    @Override
    public void unBind(T target) {
                        // Nulling each field drops the activity's references to its views once it
                        // is unbound.
                        target.ll_search_result_box = null;
                target.llBox = null;
                target.ivClose = null;
                target.etKeyword = null;
                target.tv_nodata = null;
                target.rv_search_result = null;
                target.rl_main = null;
                target.tv_msg = null;
                    }

}
