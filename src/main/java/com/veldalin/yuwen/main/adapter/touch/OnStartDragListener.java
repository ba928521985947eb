/*
 * Callback that receives the ViewHolder for which a drag should start.
 */
package com.veldalin.yuwen.main.adapter.touch;

import android.support.v7.widget.RecyclerView;

/**
 * 开始拖拽Item时的回调
 */
public interface OnStartDragListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
