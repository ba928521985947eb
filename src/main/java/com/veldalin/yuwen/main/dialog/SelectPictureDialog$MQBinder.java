/*
 * Fills the dialog's three @MQBindElement fields (category row, back button and grid) by resource
 * id, and sets them back to null on unbind.
 */
package com.veldalin.yuwen.main.dialog;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

/**
 * SelectPictureDialog 的BinderClass
 * 自动绑定UI
 **/
public class SelectPictureDialog$MQBinder<T extends SelectPictureDialog> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager mq, MQBinderManager.MQBinderSource from, Object object, T dialog) {
        dialog.llCategory = (ProElement) from.findView(mq, object, R.id.ll_category);
        dialog.ivBack = (ProElement) from.findView(mq, object, R.id.iv_back);
        dialog.rvMain = (ProElement) from.findView(mq, object, R.id.rv_main);
    }

    @Override
    public void unBind(T dialog) {
        // Setting each field to null drops the dialog's references to the bound views once
        // unbinding is done.
        dialog.llCategory = null;
        dialog.ivBack = null;
        dialog.rvMain = null;
    }
}
