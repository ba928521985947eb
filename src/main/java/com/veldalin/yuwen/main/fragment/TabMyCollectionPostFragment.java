/*
 * Shows a paged list of collections with the fixed category TypeConfig.CollectionPoem, with an
 * empty-state label. onInit creates the collection manager and a refresh manager over rvPoemList
 * with 20 items per page, then starts the first load. Refresh and load-more both go through load,
 * which hands each successful page to loadData. The label's visibility is then recomputed from the
 * adapter's size.
 */
package com.veldalin.yuwen.main.fragment;

import android.support.v7.widget.LinearLayoutManager;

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

public class TabMyCollectionPostFragment extends BaseFragment {

    @MQBindElement(R.id.tv_nodata)
    ProElement tvNodata;
    @MQBindElement(R.id.rv_poem_list)
    ProElement rvPoemList;

    MQRefreshManager<CollectionAdapter> refreshManager;
    ICollectionManager collectionManager;

    @Override
    public void onInit(MQElement element) {

        collectionManager = ManagerFactory.instance($).createCollectionManager();

        // The size 20 given here comes back through getPageSize in every request. Both listener
        // callbacks pass loading false, so only the initial load shows the overlay.
        refreshManager = $.createRefreshManager(CollectionAdapter.class, rvPoemList, 20, new MQRefreshManager.MQRefreshListener() {
            @Override
            public void onRefresh(MQRefreshManager manager) {
                load(false, true);
            }

            @Override
            public void onLoadMore(MQRefreshManager manager) {
                load(false, false);
            }
        });

        // The first load opens the loading overlay and treats its page as a refresh.
        load(true, true);
        rvPoemList.toRecycleView().setLayoutManager(new LinearLayoutManager($.getContext()));
    }

    public void load(final boolean loading, final boolean refresh) {
        if (loading) getBaseActivity().openLoading();
        collectionManager.get(refreshManager.getPage(), refreshManager.getPageSize(), TypeConfig.CollectionPoem, new AsyncManagerListener() {
            @Override
            public void onResult(AsyncManagerResult result) {
                if (loading) $.closeLoading();
                if (result.isSuccess()) {
                    // refresh distinguishes a first page from a following one. On failure nothing
                    // is passed, so the current items stay.
                    refreshManager.loadData(refresh, result.getResult(List.class));
                }
                // This is evaluated after failures too, so an empty adapter always shows the
                // no-data label and a non-empty one hides it.
                if (refreshManager.getAdapter().getDataSize() == 0)
                    tvNodata.visible($.VISIBLE);
                else
                    tvNodata.visible($.GONE);
            }
        });
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_tab_my_collection;
    }

}
