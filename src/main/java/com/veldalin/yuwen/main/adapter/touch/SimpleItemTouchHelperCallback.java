package com.veldalin.yuwen.main.adapter.touch;

import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * 实现RecyclerView的拖拽排序
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final ItemTouchHelperAdapter mAdapter; // ItemTouchCallback回调的接口

    public static final float ALPHA_FULL = 1.0f; // item完全不透明度

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags;
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            return makeMovementFlags(dragFlags, 0);
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;// drag
            return makeMovementFlags(dragFlags, ItemTouchHelper.START | ItemTouchHelper.END);// swipe
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }

        mAdapter.onItemMove(source, target);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    /**
     * @return Whether ItemTouchHelper should start a drag and drop operation if an item is
     * long pressed. Default value returns true. You can handle it differently to enable / disable
     * drag and drop only in some views.
     * 设置是否支持拖拽
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    /**
     * @return Whether ItemTouchHelper should start a swipe operation if a pointer is swiped
     * over the View. Default value returns true. You can handle it differently to enable / disable
     * swipe action only in some views.
     * 设置是否支持滑动
     */
    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) { // 滑动过程中
            // Fade out the view as it is swiped out of the parent's bounds
            // 自定义在滑动过程中的动画
            final float alpha = ALPHA_FULL - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            // 拖拽时使用默认的绘制
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    RecyclerView.ViewHolder lastDragViewHolder;//用来临时记录拖拽的是哪一个ViewHolder

    /**
     * actionState有三种类型，分别为ACTION_STATE_DRAG（ 拖拽 = 2 ）   ACTION_STATE_SWIPE（侧滑 = 1）或ACTION_STATE_IDLE（闲置 = 0）
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // We only want the active item to change
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof ItemTouchHelperViewHolder) {
                ItemTouchHelperViewHolder itemViewHolder = (ItemTouchHelperViewHolder) viewHolder;
                itemViewHolder.onItemSelected();
            }
        }
        if (viewHolder != null && actionState== ItemTouchHelper.ACTION_STATE_DRAG){
            lastDragViewHolder=viewHolder;
        }
        if (lastDragViewHolder != null
                && actionState== ItemTouchHelper.ACTION_STATE_IDLE) {
            if(mAdapter!=null)
                mAdapter.onItemUp();
            lastDragViewHolder=null;
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        viewHolder.itemView.setAlpha(ALPHA_FULL);

        if (viewHolder instanceof ItemTouchHelperViewHolder) {
            ItemTouchHelperViewHolder itemViewHolder =
                    (ItemTouchHelperViewHolder) viewHolder;
            itemViewHolder.onItemClear();
        }
    }
}
