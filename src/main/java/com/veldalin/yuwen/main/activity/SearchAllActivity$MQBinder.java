/*
 * Copies the six view references of a SearchAllActivity out of its layout and clears them again.
 * bind looks each one up by resource id through the given binder source and casts it to
 * ProElement. unBind sets the same six fields back to null, so the activity's view fields hold
 * views only between the two calls.
 */
package com.veldalin.yuwen.main.activity;

import com.veldalin.yuwen.R;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class SearchAllActivity$MQBinder<T extends SearchAllActivity> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object object, T target) {
                        // Each lookup writes straight into a field of the target that has no
                        // access modifier, which is why this class has to sit in the activity's
                        // package.
                        target.llBox = (com.veldalin.yuwen.main.ProElement) source.findView($, object, R.id.ll_box);
                target.ivClose = (com.veldalin.yuwen.main.ProElement) source.findView($, object, R.id.iv_close);
                target.etKeyword = (com.veldalin.yuwen.main.ProElement) source.findView($, object, R.id.et_keyword);
                target.ll_tixing = (com.veldalin.yuwen.main.ProElement) source.findView($, object, R.id.ll_tixing);
                target.tv_nodata = (com.veldalin.yuwen.main.ProElement) source.findView($, object, R.id.tv_nodata);
                target.rv_search_result = (com.veldalin.yuwen.main.ProElement) source.findView($, object, R.id.rv_search_result);
                    }

    @Override
    public void unBind(T target) {
                        target.llBox = null;
                target.ivClose = null;
                target.etKeyword = null;
                target.ll_tixing = null;
                target.tv_nodata = null;
                target.rv_search_result = null;
                    }

}
