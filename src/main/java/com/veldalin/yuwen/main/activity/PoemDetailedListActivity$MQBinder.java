/*
 * Fills the list screen's two annotated fields, rl_lianxu and tv_lianxu, by resource id and casts
 * each lookup to ProElement; unBind sets both back to null.
 */
package com.veldalin.yuwen.main.activity;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class PoemDetailedListActivity$MQBinder<T extends PoemDetailedListActivity> implements MQBinderManager.MQBinder<T> {

    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object msManager, T msActivity) {
    
        msActivity.rl_lianxu = (ProElement) source.findView($, msManager, R.id.rl_lianxu);
        msActivity.tv_lianxu = (ProElement) source.findView($, msManager, R.id.tv_lianxu);
    }

    public void unBind(T msActivity) {
        msActivity.rl_lianxu = null;
        msActivity.tv_lianxu = null;
    }
}
