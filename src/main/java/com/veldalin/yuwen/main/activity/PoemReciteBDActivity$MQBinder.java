/*
 * Copies eight views of the poem-check screen into the activity's ProElement fields. bind looks
 * each one up by resource id inside the given container through the binder source. unBind sets the
 * same eight fields back to null so the activity no longer holds them.
 */
package com.veldalin.yuwen.main.activity;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class PoemReciteBDActivity$MQBinder<T extends PoemReciteBDActivity> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource $$, Object container, T target) {
        // The ids and field names here match the @MQBindElement annotations on the activity, so a
        // new bound field needs a line both here and in unBind.
        target.pv_main = (ProElement) $$.findView($, container, R.id.pv_main);
        target.ll_moxie = (ProElement) $$.findView($, container, R.id.ll_moxie);
        target.ll_yuyin = (ProElement) $$.findView($, container, R.id.ll_yuyin);
        target.iv_camera = (ProElement) $$.findView($, container, R.id.iv_camera);
        target.et_write = (ProElement) $$.findView($, container, R.id.et_write);
        target.ll_moxie_result = (ProElement) $$.findView($, container, R.id.ll_moxie_result);
        target.ll_moxie_items = (ProElement) $$.findView($, container, R.id.ll_moxie_items);
        target.ll_moxie_cancel = (ProElement) $$.findView($, container, R.id.ll_moxie_cancel);
    }

    @Override
    public void unBind(T target) {
        target.pv_main = null;
        target.ll_moxie = null;
        target.ll_yuyin = null;
        target.iv_camera = null;
        target.et_write = null;
        target.ll_moxie_result = null;
        target.ll_moxie_items = null;
        target.ll_moxie_cancel = null;
    }
}
