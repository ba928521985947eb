package com.veldalin.yuwen.main.adapter.touch;

/**
 * 实现Item的拖拽以及滑动状态更改接口
 */
public interface ItemTouchHelperViewHolder {

    // Item选中状态的改变
    void onItemSelected();

    // Item状态的清除
    void onItemClear();
}
