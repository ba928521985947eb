/*
 * Lists the user's card collections in a paged, pull-to-refresh recycler with 20 items per page,
 * and shows a no-data label when the adapter is empty. Refresh and load-more both go through load,
 * which asks the collection manager for the refresh manager's current page and page size under the
 * card collection type.
 */
package com.veldalin.yuwen.main.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.core.config.TypeConfig;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.main.adapter.CollectionAdapter;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;
import com.veldalin.yuwen.manager.main.interfaces.ICollectionManager;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.manager.MQRefreshManager;

// 收藏首页card界面
public class TabMyCollectionCardFragment extends BaseFragment {
    @MQBindElement(R.id.rv_poem_list)
    ProElement rvPoemList;
    @MQBindElement(R.id.tv_nodata)
    ProElement tvNodata;
    ICollectionManager collectionManager;
    MQRefreshManager<CollectionAdapter> refreshManager;

    @Override
    public int onLayout() {
        return R.layout.fragment_tab_my_collection;
    }

    @Override
    public void onInit(MQElement element) {
        collectionManager = ManagerFactory.instance($).createCollectionManager();
        refreshManager = $.createRefreshManager(CollectionAdapter.class, rvPoemList, 20, new MQRefreshManager.MQRefreshListener() {
            @Override
            public void onRefresh(MQRefreshManager manager) {
                // Pull-to-refresh and load-more pass false for loading, so only the first load in
                // onInit shows the loading view.
                load(false, true);
            }

            @Override
            public void onLoadMore(MQRefreshManager manager) {
                load(false, false);
            }
        });
        load(true, true);
        rvPoemList.toRecycleView().setLayoutManager(new LinearLayoutManager($.getContext()));
    }

    /**
     * loading controls the loading view. refresh is passed to loadData: it is true for the first
     * load and for pull-to-refresh, and false for load-more.
     */
    public void load(final boolean loading, final boolean refresh) {
        if (loading) {
            getBaseActivity().openLoading();
        }
        collectionManager.get(refreshManager.getPage(), refreshManager.getPageSize(), TypeConfig.CollectionCard, new AsyncManagerListener() {
            @Override
            public void onResult(AsyncManagerResult result) {
                if (loading) {
                    $.closeLoading();
                }
                // On failure the adapter's data is left as it was, but the no-data label is still
                // recomputed below from the adapter's current size.
                if (result.isSuccess()) {
                    refreshManager.loadData(refresh, result.getResult(List.class));

                }
                if (refreshManager.getAdapter().getDataSize() == 0) {
                    tvNodata.visible(View.VISIBLE);
                } else {
                    tvNodata.visible(View.GONE);
                }
            }
        });
    }
}
