/*
 * Connects a SearchActivity to its layout. bind resolves sixteen views by resource id through
 * $source, casts each to ProElement and stores it in the matching field. unBind sets the same
 * sixteen fields back to null. The two methods cover the same set of fields, so a field added to
 * one has to be added to the other as well.
 */
package com.veldalin.yuwen.main.activity;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class SearchActivity$MQBinder<T extends SearchActivity> implements MQBinderManager.MQBinder<T> {
    /**
     * Lookups run in field order and each result is cast to ProElement. A view of another type
     * throws ClassCastException at that field, and the fields after it keep whatever they held
     * before.
     */
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource $source, Object $target, T t) {
        t.llHistoryKeyBox = (ProElement) $source.findView($, $target, R.id.ll_history_key_box);

        t.wlHistorySearchKey = (ProElement) $source.findView($, $target, R.id.wl_history_search_key);

        t.ivClearHistorySearchKey = (ProElement) $source.findView($, $target, R.id.iv_clear_history_search_key);

        t.wlHotSearchKey = (ProElement) $source.findView($, $target, R.id.wl_hot_search_key);

        t.llBox = (ProElement) $source.findView($, $target, R.id.ll_box);

        t.ivClose = (ProElement) $source.findView($, $target, R.id.iv_close);

        t.etKeyword = (ProElement) $source.findView($, $target, R.id.et_keyword);

        t.tvKeyword = (ProElement) $source.findView($, $target, R.id.tv_keyword);

        t.rlSearchBpx = (ProElement) $source.findView($, $target, R.id.rl_search_bpx);

        t.ivSearch = (ProElement) $source.findView($, $target, R.id.iv_search);

        t.svMain = (ProElement) $source.findView($, $target, R.id.sv_main);

        t.llHotKeyBox = (ProElement) $source.findView($, $target, R.id.ll_hot_key_box);

        t.rvSearchKeyResult = (ProElement) $source.findView($, $target, R.id.rv_search_key_result);

        t.llSearchResultBox = (ProElement) $source.findView($, $target, R.id.ll_search_result_box);

        t.rlSearchResult = (ProElement) $source.findView($, $target, R.id.rl_search_result);

        t.rvSearchResult = (ProElement) $source.findView($, $target, R.id.rv_search_result);

    }

    /**
     * Once this runs, any handler that still touches these fields gets a NullPointerException, so
     * it has to be called only after the activity stops using its views.
     */
    @Override
    public void unBind(T t) {
        t.llHistoryKeyBox = null;

        t.wlHistorySearchKey = null;

        t.ivClearHistorySearchKey = null;

        t.wlHotSearchKey = null;

        t.llBox = null;

        t.ivClose = null;

        t.etKeyword = null;

        t.tvKeyword = null;

        t.rlSearchBpx = null;

        t.ivSearch = null;

        t.svMain = null;

        t.llHotKeyBox = null;

        t.rvSearchKeyResult = null;

        t.llSearchResultBox = null;

        t.rlSearchResult = null;

        t.rvSearchResult = null;

    }
}
