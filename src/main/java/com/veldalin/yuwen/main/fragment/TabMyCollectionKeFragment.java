/*
 * Shows a paged list of collected items of one type, with an empty-state label. instance stores
 * the type. onInit creates the collection manager and a refresh manager over rv_list with a page
 * size of 20, then starts the first load. Each load asks the manager for the refresh manager's
 * current page and size. Pull-to-refresh and load-more both feed the result back through loadData.
 * After every response, the label's visibility follows the adapter's item count.
 */
package com.veldalin.yuwen.main.fragment;

import android.support.v7.widget.LinearLayoutManager;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.main.adapter.CollectionKeAdapter;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;
import com.veldalin.yuwen.manager.main.interfaces.ICollectionManager;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.manager.MQRefreshManager;

public class TabMyCollectionKeFragment extends BaseFragment {

    @MQBindElement(R.id.rv_list)
    ProElement rv_list;
    @MQBindElement(R.id.tv_nodata)
    ProElement tvNodata;

    MQRefreshManager<CollectionKeAdapter> refreshManager;

    ICollectionManager collectionManager;

    /**
     * The collection category sent with every fetch. It stays 0 unless set through instance or
     * setType before onInit runs.
     */
    int type;

    public static TabMyCollectionKeFragment instance(int type) {
        TabMyCollectionKeFragment fragment = new TabMyCollectionKeFragment();
        fragment.setType(type);
        return fragment;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void onInit(MQElement element) {

        collectionManager = ManagerFactory.instance($).createCollectionManager();

        // The 20 passed here is what getPageSize later returns into load. Refresh and load-more
        // call load with loading false, so they never open the blocking overlay.
        refreshManager = $.createRefreshManager(CollectionKeAdapter.class, rv_list, 20, new MQRefreshManager.MQRefreshListener() {
            @Override
            public void onRefresh(MQRefreshManager manager) {
                load(false, true);
            }

            @Override
            public void onLoadMore(MQRefreshManager manager) {
                load(false, false);
            }
        });

        // Only this first call opens the loading overlay. The matching close happens in the
        // callback.
        load(true, true);
        rv_list.toRecycleView().setLayoutManager(new LinearLayoutManager($.getContext()));


    }

    public void load(final boolean loading, final boolean refresh) {
        if (loading) getBaseActivity().openLoading();
        collectionManager.get(refreshManager.getPage(), refreshManager.getPageSize(), type, new AsyncManagerListener() {
            @Override
            public void onResult(AsyncManagerResult result) {
                if (loading) $.closeLoading();
                if (result.isSuccess()) {
                    // refresh tells loadData whether this page starts the list or follows earlier
                    // pages. A failed call leaves the adapter as it was.
                    refreshManager.loadData(refresh, result.getResult(List.class));
                }
                // This check runs even after a failed call, so the label reflects whatever the
                // adapter already held. For example, a first load that fails with nothing loaded
                // shows the label.
                if (refreshManager.getAdapter().getDataSize() == 0)
                    tvNodata.visible($.VISIBLE);
                else
                    tvNodata.visible($.GONE);
            }
        });
    }


    @Override
    public int onLayout() {
        return R.layout.fragment_tabmy_collectionke;
    }
}
