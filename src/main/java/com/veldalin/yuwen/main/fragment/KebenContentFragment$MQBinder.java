/*
 * Binds KebenContentFragment's two view fields: kiv_keben from R.id.kiv_keben and wv_main from
 * R.id.wv_main, each cast to ProElement. unBind sets both back to null.
 */
package com.veldalin.yuwen.main.fragment;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

/**
 * Binds the annotated view fields of KebenContentFragment.
 */
public class KebenContentFragment$MQBinder<T extends KebenContentFragment> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager mq, MQBinderManager.MQBinderSource source, Object target, T arg) {
        arg.kiv_keben = (ProElement)source.findView(mq,target, R.id.kiv_keben);
        arg.wv_main = (ProElement)source.findView(mq,target, R.id.wv_main);
    }

    @Override
    public void unBind(T arg) {
        arg.kiv_keben = null;
        arg.wv_main = null;
    }
}
