/*
 * Connects the row views of the detailed poem list, including the edit handles and the selection
 * checkbox, to the holder's fields by view id. unBind clears every field so the holder keeps no
 * view references.
 */
package com.veldalin.yuwen.main.adapter;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class PoemDetailedListAdapterAdapter$PoemPlayListAdapterViewHolder$MQBinder<T extends PoemDetailedListAdapterAdapter.PoemPlayListAdapterViewHolder> implements MQBinderManager.MQBinder<T> {
    /**
     * Each lookup resolves one id through the source and casts it to ProElement. A field added to
     * the holder needs both a lookup here and a reset in unBind.
     */
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object dataSource, T targetObject) {
        Object obj;
        obj = source.findView($, dataSource, R.id.tv_title);
        targetObject.tvTitle = (ProElement) obj;
        obj = source.findView($, dataSource, R.id.tv_info);
        targetObject.tvInfo = (ProElement) obj;
        obj = source.findView($, dataSource, R.id.tv_desp);
        targetObject.tvDesp = (ProElement) obj;
        obj = source.findView($, dataSource, R.id.iv_play_ing);
        targetObject.ivPlayIng = (ProElement) obj;
        obj = source.findView($, dataSource, R.id.iv_del);
        targetObject.iv_del = (ProElement) obj;
        obj = source.findView($, dataSource, R.id.iv_order);
        targetObject.iv_order = (ProElement) obj;
        obj = source.findView($, dataSource, R.id.cb_select);
        targetObject.cb_select = (ProElement) obj;
    }
    public void unBind(T targetObject) {
        targetObject.tvTitle = null;
        targetObject.tvInfo = null;
        targetObject.tvDesp = null;
        targetObject.ivPlayIng = null;
        targetObject.iv_del = null;
        targetObject.iv_order = null;
        targetObject.cb_select = null;
    }
}
