/*
 * Fills a SelectCardStyleDialog's rvMain and ivBack from the views with ids rv_main and iv_back,
 * found through the given finder and cast to ProElement. Unbinding sets both fields back to null.
 */
package com.veldalin.yuwen.main.dialog;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class SelectCardStyleDialog$MQBinder<T extends SelectCardStyleDialog> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource finder, Object object, T cast) {
        cast.rvMain = (ProElement) finder.findView($, object, R.id.rv_main);
        cast.ivBack = (ProElement) finder.findView($, object, R.id.iv_back);
    }

    @Override
    public void unBind(T cast) {
        cast.rvMain = null;
        cast.ivBack = null;
    }
}
