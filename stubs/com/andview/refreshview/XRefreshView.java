// Stand-in for the XRefreshView library (modified fork, written from the project's callers): a vertical
// container of header, content (the XML child) and footer with pull-to-refresh and load-more.
package com.andview.refreshview;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayDeque;

public class XRefreshView extends LinearLayout {

    public interface XRefreshViewListener {
        void onRefresh(boolean isPullDown);

        void onLoadMore(boolean isSilence);
    }

    public static class SimpleXRefreshListener implements XRefreshViewListener {
        @Override
        public void onRefresh(boolean isPullDown) {
        }

        @Override
        public void onLoadMore(boolean isSilence) {
        }
    }

    private final XRefreshViewHeader header;
    private final XRefreshViewFooter footer;
    private final int threshold;
    private final int touchSlop;
    private XRefreshViewListener listener;
    private boolean pullRefreshEnable = true, pullLoadEnable = true, autoLoadMore = true;
    private boolean scrollPullDown = true, scrollPullUp = true, pullUpWhenComplete = true;
    private boolean refreshing, loadingMore, loadComplete;
    private float downX, downY;
    private int dragging;
    private RecyclerView scrollRecycler;

    private final RecyclerView.OnScrollListener recyclerScroll = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            checkAutoLoadMore();
        }
    };

    private final ViewTreeObserver.OnScrollChangedListener treeScroll = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            checkAutoLoadMore();
        }
    };

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        threshold = (int) (60 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new XRefreshViewHeader(context);
        footer = new XRefreshViewFooter(context);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (48 * density)));
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
    }

    /**
     * Content children always go between the header and the footer and fill the space left.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child != header && child != footer && footer != null && footer.getParent() == this) {
            int f = indexOfChild(footer);
            index = index < 1 || index > f ? f : index;
            params = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f);
        }
        super.addView(child, index, params);
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        this.listener = listener;
    }

    public <T> T getCustomHeaderView(Class<T> type) {
        return type.isInstance(header) ? type.cast(header) : null;
    }

    public <T> T getCustomFooterView(Class<T> type) {
        return type.isInstance(footer) ? type.cast(footer) : null;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        if (!enable) footer.setVisibility(GONE);
    }

    public void setAutoLoadMore(boolean auto) {
        autoLoadMore = auto;
    }

    public void setAutoRefresh(boolean auto) {
        if (auto) {
            post(new Runnable() {
                @Override
                public void run() {
                    startRefresh();
                }
            });
        }
    }

    public void enablePullUpWhenLoadCompleted(boolean enable) {
        pullUpWhenComplete = enable;
    }

    public void setEnableScrollPullDown(boolean enable) {
        scrollPullDown = enable;
    }

    public void setEnableScrollPullUp(boolean enable) {
        scrollPullUp = enable;
    }

    public void startRefresh() {
        if (refreshing) return;
        refreshing = true;
        if (pullRefreshEnable) {
            header.setMessage("正在刷新...");
            setHeaderHeight(threshold);
        }
        if (listener != null) listener.onRefresh(true);
    }

    /**
     * The header drops to zero height at once, without the smooth scroll back that XRefreshView
     * performs.
     */
    public void stopRefresh() {
        refreshing = false;
        setHeaderHeight(0);
    }

    public void notifyLoadMore() {
        if (!pullLoadEnable || loadingMore || loadComplete || refreshing) return;
        loadingMore = true;
        footer.setMessage("正在加载...");
        footer.setVisibility(VISIBLE);
        // XRefreshView can load more silently and then passes true. This stub has no such mode, so
        // isSilence is always false.
        if (listener != null) listener.onLoadMore(false);
    }

    public void stopLoadMore() {
        loadingMore = false;
        footer.setVisibility(GONE);
    }

    /**
     * true means there is no more data: load-more stops firing until it is set back to false.
     */
    public void setLoadComplete(boolean complete) {
        loadComplete = complete;
        if (complete) stopLoadMore();
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        lp.height = Math.max(0, height);
        header.setLayoutParams(lp);
        header.setVisibility(lp.height > 0 ? VISIBLE : GONE);
    }

    /**
     * The view whose scroll state decides pulling: the content child, or the first scrollable
     * view inside it.
     */
    private View scrollTarget() {
        View content = null;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c != header && c != footer) {
                content = c;
                break;
            }
        }
        ArrayDeque<View> queue = new ArrayDeque<>();
        if (content != null) queue.add(content);
        while (!queue.isEmpty()) {
            View v = queue.poll();
            if (v instanceof RecyclerView || v instanceof ScrollView || v instanceof AbsListView || v instanceof WebView
                    || v instanceof NestedScrollView) {
                return v;
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) queue.add(((ViewGroup) v).getChildAt(i));
            }
        }
        return content;
    }

    private void checkAutoLoadMore() {
        View target = scrollTarget();
        if (autoLoadMore && scrollPullUp && target != null && target.canScrollVertically(-1) && !target.canScrollVertically(1)) {
            notifyLoadMore();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        View target = scrollTarget();
        if (target instanceof RecyclerView) {
            scrollRecycler = (RecyclerView) target;
            scrollRecycler.addOnScrollListener(recyclerScroll);
        } else {
            getViewTreeObserver().addOnScrollChangedListener(treeScroll);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (scrollRecycler != null) scrollRecycler.removeOnScrollListener(recyclerScroll);
        scrollRecycler = null;
        getViewTreeObserver().removeOnScrollChangedListener(treeScroll);
        super.onDetachedFromWindow();
    }

    private boolean canPullDown() {
        View target = scrollTarget();
        return pullRefreshEnable && scrollPullDown && !refreshing && (target == null || !target.canScrollVertically(-1));
    }

    private boolean canPullUp() {
        View target = scrollTarget();
        return pullLoadEnable && scrollPullUp && !refreshing && !loadingMore && (!loadComplete || pullUpWhenComplete)
                && (target == null || !target.canScrollVertically(1));
    }

    private void detectDrag(MotionEvent ev) {
        float dx = ev.getX() - downX, dy = ev.getY() - downY;
        if (dragging == 0 && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
            if (dy > 0 && canPullDown()) dragging = 1;
            else if (dy < 0 && canPullUp()) dragging = -1;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            dragging = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            detectDrag(ev);
        }
        return dragging != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = 0;
                return canPullDown() || canPullUp();
            case MotionEvent.ACTION_MOVE:
                detectDrag(ev);
                if (dragging == 1) {
                    int h = (int) ((ev.getY() - downY) / 2);
                    header.setMessage(h >= threshold ? "松开刷新" : "下拉刷新");
                    setHeaderHeight(h);
                } else if (dragging == -1) {
                    footer.setMessage(loadComplete ? "没有更多数据了" : "松开加载更多");
                    footer.setVisibility(VISIBLE);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging == 1) {
                    if (header.getLayoutParams().height >= threshold && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                } else if (dragging == -1) {
                    footer.setVisibility(GONE);
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP) notifyLoadMore();
                }
                dragging = 0;
                return true;
        }
        return true;
    }
}
