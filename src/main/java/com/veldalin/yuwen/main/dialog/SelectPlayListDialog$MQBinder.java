/*
 * Fills the dialog's back button and list fields by resource id, casting each lookup to
 * ProElement, and clears both on unbind.
 */
package com.veldalin.yuwen.main.dialog;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

/**
 * SelectPlayListDialog 的BinderClass
 * 自动绑定UI
 **/
public class SelectPlayListDialog$MQBinder<T extends SelectPlayListDialog> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager mq, MQBinderManager.MQBinderSource from, Object object, T dialog) {
        // Both lookups get the same mq and object, so both views come from one source.
        dialog.ivBack = (ProElement) from.findView(mq, object, R.id.iv_back);
        dialog.rvMain = (ProElement) from.findView(mq, object, R.id.rv_main);
    }

    @Override
    public void unBind(T dialog) {
        dialog.ivBack = null;
        dialog.rvMain = null;
    }
}
