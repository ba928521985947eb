/*
 * Sets ivClose, llEdit and llCreate on a SelectEditOrCreateDialog from the views iv_close, ll_edit
 * and ll_create, found through the given finder and each cast to ProElement. unBind clears all
 * three, so the dialog drops its view references.
 */
package com.veldalin.yuwen.main.dialog;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class SelectEditOrCreateDialog$MQBinder<T extends SelectEditOrCreateDialog> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource finder, Object object, T cast) {
        cast.ivClose = (ProElement) finder.findView($, object, R.id.iv_close);
        cast.llEdit = (ProElement) finder.findView($, object, R.id.ll_edit);
        cast.llCreate = (ProElement) finder.findView($, object, R.id.ll_create);
    }

    @Override
    public void unBind(T cast) {
        cast.ivClose = null;
        cast.llEdit = null;
        cast.llCreate = null;
    }
}
