/*
 * Fills each view field of a font list row holder by looking up its layout id in the row through
 * the binder source, and clears all seven fields to null again on unBind. The field-to-id pairs
 * match the @MQBindElement annotations on the holder, so a view added there needs a matching line
 * in both methods here.
 */
package com.veldalin.yuwen.main.adapter;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class FontAdapter$FontAdapterViewHolder$MQBinder<T extends FontAdapter.FontAdapterViewHolder> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource target, Object t, T owner) {
        owner.ivPic = (ProElement) target.findView($, t, R.id.iv_pic);
        owner.tvName = (ProElement) target.findView($, t, R.id.tv_name);
        owner.llDownload = (ProElement) target.findView($, t, R.id.ll_download);
        owner.tvDownload = (ProElement) target.findView($, t, R.id.tv_download);
        owner.tvSize = (ProElement) target.findView($, t, R.id.tv_size);
        owner.ivSelected = (ProElement) target.findView($, t, R.id.iv_selected);
        owner.llAction = (ProElement) target.findView($, t, R.id.ll_action);
    }

    @Override
    public void unBind(T owner) {
        owner.ivPic = null;
        owner.tvName = null;
        owner.llDownload = null;
        owner.tvDownload = null;
        owner.tvSize = null;
        owner.ivSelected = null;
        owner.llAction = null;
    }
}
