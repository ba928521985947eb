// Stand-in for the yuyakaido CardStackView library (2.x): lays out up to visibleCount cards as a stack,
// the top card last (drawn above); a swipe moves the top position on and reports onCardSwiped.
package com.yuyakaido.android.cardstackview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class CardStackLayoutManager extends RecyclerView.LayoutManager {
    private final Context context;
    private final CardStackListener listener;
    private int topPosition = 0;
    private int visibleCount = 3;
    private float translationInterval = 8.0f;
    private float scaleInterval = 0.95f;
    private float swipeThreshold = 0.3f;
    private float maxDegree = 20.0f;
    private StackFrom stackFrom = StackFrom.None;
    private List<Direction> directions = Direction.HORIZONTAL;
    private boolean canScrollHorizontal = true;
    private boolean canScrollVertical = true;

    public CardStackLayoutManager(Context context, CardStackListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int last = Math.min(topPosition + visibleCount, state.getItemCount()) - 1;
        float density = context.getResources().getDisplayMetrics().density;
        for (int position = last; position >= topPosition; position--) {
            View view = recycler.getViewForPosition(position);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            layoutDecoratedWithMargins(view, getPaddingLeft(), getPaddingTop(),
                    getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            int index = position - topPosition;
            float scale = 1.0f - index * (1.0f - scaleInterval);
            float offset = index * translationInterval * density;
            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setRotation(0);
            view.setTranslationX(0);
            view.setTranslationY(stackFrom == StackFrom.Bottom ? offset : stackFrom == StackFrom.Top ? -offset : 0);
        }
    }

    public int getTopPosition() {
        return topPosition;
    }

    public void swipe(Direction direction) {
        if (topPosition >= getItemCount()) {
            return;
        }
        topPosition++;
        requestLayout();
        if (listener != null) {
            listener.onCardSwiped(direction);
        }
    }

    void drag(float dx, float dy) {
        View top = findViewByPosition(topPosition);
        if (top == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        top.setTranslationX(canScrollHorizontal ? dx : 0);
        top.setTranslationY(canScrollVertical ? dy : 0);
        top.setRotation(maxDegree * dx / getWidth());
        if (listener != null) {
            listener.onCardDragging(direction(dx, dy), ratio(dx, dy));
        }
    }

    void release(float dx, float dy) {
        View top = findViewByPosition(topPosition);
        if (top == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        Direction direction = direction(dx, dy);
        boolean allowed = directions.contains(direction) && ((direction == Direction.Left || direction == Direction.Right)
                ? canScrollHorizontal : canScrollVertical);
        if (allowed && ratio(dx, dy) >= swipeThreshold) {
            swipe(direction);
        } else {
            requestLayout();
            if (listener != null) {
                listener.onCardCanceled();
            }
        }
    }

    private Direction direction(float dx, float dy) {
        if (Math.abs(dx) >= Math.abs(dy)) {
            return dx < 0 ? Direction.Left : Direction.Right;
        }
        return dy < 0 ? Direction.Top : Direction.Bottom;
    }

    private float ratio(float dx, float dy) {
        return Math.min(1.0f, Math.max(Math.abs(dx) / getWidth(), Math.abs(dy) / getHeight()));
    }

    public List<Direction> getDirections() {
        return directions;
    }

    public void setVisibleCount(int visibleCount) {
        this.visibleCount = visibleCount;
    }

    public void setTranslationInterval(float translationInterval) {
        this.translationInterval = translationInterval;
    }

    public void setScaleInterval(float scaleInterval) {
        this.scaleInterval = scaleInterval;
    }

    public void setSwipeThreshold(float swipeThreshold) {
        this.swipeThreshold = swipeThreshold;
    }

    public void setMaxDegree(float maxDegree) {
        this.maxDegree = maxDegree;
    }

    public void setStackFrom(StackFrom stackFrom) {
        this.stackFrom = stackFrom;
    }

    public void setDirections(List<Direction> directions) {
        this.directions = directions;
    }

    public void setCanScrollHorizontal(boolean canScrollHorizontal) {
        this.canScrollHorizontal = canScrollHorizontal;
    }

    public void setCanScrollVertical(boolean canScrollVertical) {
        this.canScrollVertical = canScrollVertical;
    }
}
