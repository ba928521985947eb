package m.query.manager;

import android.view.ViewParent;

import com.andview.refreshview.XRefreshView;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

/**
 * Paged list: creates the adapter on the recycler element and takes pull-to-refresh / load-more
 * from the nearest XRefreshView around it, whose load-more it turns on (a paged list needs it, even where
 * pull-to-refresh is off). Pages start at 1; a pull resets the page, a load-more advances it before the
 * listener runs.
 */
public class MQRefreshManager<A extends MQRecyclerViewAdapter> {

    static final int FIRST_PAGE = 1;

    final A adapter;
    final int pageSize;
    final MQRefreshListener listener;
    XRefreshView refreshView;
    int page = FIRST_PAGE;

    public MQRefreshManager(MQManager $, Class<A> adapterClass, MQElement recyclerElement, int pageSize, MQRefreshListener listener) {
        try {
            Constructor<A> constructor = adapterClass.getConstructor(MQManager.class);
            constructor.setAccessible(true);
            adapter = constructor.newInstance($);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        this.pageSize = pageSize;
        this.listener = listener;
        recyclerElement.toRecycleView().setAdapter(adapter);
        ViewParent parent = recyclerElement.toView().getParent();
        while (parent != null && !(parent instanceof XRefreshView)) {
            parent = parent.getParent();
        }
        refreshView = (XRefreshView) parent;
        if (refreshView != null) {
            refreshView.setPullLoadEnable(true);
            refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
                @Override
                public void onRefresh(boolean isPullDown) {
                    refresh();
                }

                @Override
                public void onLoadMore(boolean isSilence) {
                    page++;
                    MQRefreshManager.this.listener.onLoadMore(MQRefreshManager.this);
                }
            });
        }
    }

    public A getAdapter() {
        return adapter;
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void refresh() {
        page = FIRST_PAGE;
        listener.onRefresh(this);
    }

    /**
     * refresh replaces the data, otherwise it is appended; a page shorter than pageSize marks
     * the end of the list.
     */
    public void loadData(boolean refresh, List list) {
        List items = list != null ? list : new ArrayList();
        if (refresh || adapter.getDataSource() == null) {
            adapter.setDataSource(new ArrayList(items));
        } else {
            adapter.getDataSource().addAll(items);
            adapter.notifyDataSetChanged();
        }
        if (refreshView != null) {
            if (refresh) {
                refreshView.stopRefresh();
            } else {
                refreshView.stopLoadMore();
            }
            refreshView.setLoadComplete(items.size() < pageSize);
        }
    }

    /**
     * Stops the spinner; a failed load-more goes back to the previous page.
     */
    public void error(boolean refresh) {
        if (refresh) {
            if (refreshView != null) {
                refreshView.stopRefresh();
            }
        } else {
            page = Math.max(FIRST_PAGE, page - 1);
            if (refreshView != null) {
                refreshView.stopLoadMore();
            }
        }
    }

    public interface MQRefreshListener {
        void onRefresh(MQRefreshManager manager);

        void onLoadMore(MQRefreshManager manager);
    }
}
