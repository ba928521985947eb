/*
 * Wires the view references of a PoemContentFragment: bind looks up each view by its layout id
 * through the binder source and casts it to ProElement, and unBind clears the same eight fields.
 * The ids pair one for one with the fragment's MQBindElement annotations.
 */
package com.veldalin.yuwen.main.fragment;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class PoemContentFragment$MQBinder<T extends PoemContentFragment> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager manager, MQBinderManager.MQBinderSource source, Object o, T fragment) {
        // Each field and id pair must stay in step with the annotation on the fragment's field,
        // because the fragment reads these fields directly.
        fragment.ivAddReciteList = (ProElement) source.findView(manager,o, R.id.iv_add_recite_list);
        fragment.layout_content = (ProElement) source.findView(manager,o, R.id.layout_content);
        fragment.tv_title = (ProElement) source.findView(manager,o, R.id.tv_title);
        fragment.tv_author = (ProElement) source.findView(manager,o, R.id.tv_author);
        fragment.tv_content = (ProElement) source.findView(manager,o, R.id.tv_content);
        fragment.rl_other_list = (ProElement) source.findView(manager,o, R.id.rl_other_list);
        fragment.ivGotoPlayer = (ProElement) source.findView(manager,o, R.id.iv_goto_player);
        fragment.tv_empty = (ProElement) source.findView(manager,o, R.id.tv_empty);
    }

    @Override
    public void unBind(T fragment) {
        // Nulling these is what makes the fragment's update return early and getScrollableView
        // fall back to its placeholder.
        fragment.ivAddReciteList = null;
        fragment.layout_content = null;
        fragment.tv_title = null;
        fragment.tv_author = null;
        fragment.tv_content = null;
        fragment.rl_other_list = null;
        fragment.ivGotoPlayer = null;
        fragment.tv_empty = null;
    }
}
