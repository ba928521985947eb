/*
 * Fills the dialog's two @MQBindElement fields with views looked up by the same resource ids, and
 * sets them back to null on unbind.
 */
package com.veldalin.yuwen.main.dialog;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

/**
 * SelectFontDialog 的BinderClass
 * 自动绑定UI
 **/
public class SelectFontDialog$MQBinder<T extends SelectFontDialog> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager mq, MQBinderManager.MQBinderSource from, Object object, T dialog) {
        // The cast throws ClassCastException if findView returns an element that is not a
        // ProElement.
        dialog.rvMain = (ProElement) from.findView(mq, object, R.id.rv_main);
        dialog.ivBack = (ProElement) from.findView(mq, object, R.id.iv_back);
    }

    @Override
    public void unBind(T dialog) {
        dialog.rvMain = null;
        dialog.ivBack = null;
    }
}
