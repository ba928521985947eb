/*
 * Binds the single picture view of a row by the id in the holder's annotation, and sets it back to
 * null on unBind.
 */
package com.veldalin.yuwen.main.adapter;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class PictureAdapter$PictureAdapterViewHolder$MQBinder<T extends PictureAdapter.PictureAdapterViewHolder> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource target, Object t, T owner) {
        owner.ivPicture = (ProElement) target.findView($, t, R.id.iv_picture);
    }

    @Override
    public void unBind(T owner) {
        owner.ivPicture = null;
    }
}
