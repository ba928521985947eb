/*
 * Fills and clears the home fragment's view fields: bind resolves each layout id through the
 * binder source and casts the result to ProElement, and unBind undoes this field by field. It can
 * assign the fields directly only because they are package-private and this class is in the same
 * package.
 */
package com.veldalin.yuwen.main.fragment;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class TabHomeShouYeFragment$MQBinder<T extends TabHomeShouYeFragment> implements MQBinderManager.MQBinder<T> {


    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource src, Object in, T target) {
        target.banner = (ProElement) src.findView($, in, R.id.banner);
        target.ll_search = (ProElement) src.findView($, in, R.id.ll_search);
        target.tv_jieduan = (ProElement) src.findView($, in, R.id.tv_jieduan);
        target.tv_term = (ProElement) src.findView($, in, R.id.tv_term);
        target.rl_select_grade = (ProElement) src.findView($, in, R.id.rl_select_grade);
        target.tv_xuexi = (ProElement) src.findView($, in, R.id.tv_xuexi);
        target.tv_langdu = (ProElement) src.findView($, in, R.id.tv_langdu);
        target.tv_beisong = (ProElement) src.findView($, in, R.id.tv_beisong);
        target.tv_moxie = (ProElement) src.findView($, in, R.id.tv_moxie);
    }

    @Override
    public void unBind(T target) {
        // Every field set in bind is nulled here, so a field added to bind needs a matching line
        // in this method too.
        target.banner = null;
        target.ll_search = null;
        target.tv_jieduan = null;
        target.tv_term = null;
        target.rl_select_grade = null;
        target.tv_xuexi = null;
        target.tv_langdu = null;
        target.tv_beisong = null;
        target.tv_moxie = null;
    }
}
