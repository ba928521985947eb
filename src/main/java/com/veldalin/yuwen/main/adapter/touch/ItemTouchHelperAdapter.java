package com.veldalin.yuwen.main.adapter.touch;

import android.support.v7.widget.RecyclerView;

/**
 * 实现Item的拖拽以及滑动回调接口
 */
public interface ItemTouchHelperAdapter {

    // 在ItemTouchCallback回调onMove方法时触发
    boolean onItemMove(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target);

    // 在ItemTouchCallback回调onSwiped方法时触发
    void onItemDismiss(int position);

    // 在ItemTouchCallback回调拖拽结束时触发
    void onItemUp();
}
