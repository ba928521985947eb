/*
 * Binds the library fragment's two views: bind assigns the tab layout and the search view from
 * their layout ids, and unBind clears both references after teardown.
 */
package com.veldalin.yuwen.main.fragment;

import com.veldalin.yuwen.R;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class TabHomeWenkuFragment$MQBinder<T extends TabHomeWenkuFragment> implements MQBinderManager.MQBinder<T> {


    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource src, Object in, T target) {
        target.tlMain = src.findView($, in, R.id.tablayout_main);
        target.layout_search = src.findView($, in, R.id.layout_search);
    }

    @Override
    public void unBind(T target) {
        target.tlMain = null;
        target.layout_search = null;
    }
}
