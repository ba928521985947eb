/*
 * Lists the posts of one category in a paged, refreshable list of 20 per page. setCid must run
 * before onInit, which creates the refresh manager and sends the first request with a loading
 * dialog. Pull-to-refresh and load-more both go through load without the dialog, asking for the
 * manager's current page and page size. The first post of each non-empty refreshed page is kept
 * for getFirstPost and passed to an optional listener.
 */
package com.veldalin.yuwen.main.fragment;

import android.support.v7.widget.LinearLayoutManager;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.main.adapter.KebenAdapter;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;
import com.veldalin.yuwen.manager.main.interfaces.IKebenManager;
import com.veldalin.yuwen.model.response.PostModel;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.manager.MQRefreshManager;

public class KebenListFragment extends BaseFragment {

    /**
     * Category id sent with every request; it stays 0 until setCid is called.
     */
    int mCid = 0;

    @MQBindElement(R.id.rv_list)
    ProElement rv_list;

    MQRefreshManager<KebenAdapter> refreshManager;
    IKebenManager kebenManager;

    PostModel firstPost;


    public void setOnLoadFinishListener(OnLoadFinishListener onLoadFinishListener) {
        this.onLoadFinishListener = onLoadFinishListener;
    }

    //加载完成监听
    OnLoadFinishListener onLoadFinishListener;
    public void setCid(int cid) {
        this.mCid = cid;
    }


    @Override
    public int onLayout() {
        return R.layout.fragment_refresh_list;
    }

    @Override
    public void onInit(MQElement $) {
        kebenManager = ManagerFactory.instance(this.$).createKebenManager();
        // The refresh manager must exist before the first load, because load reads its page and
        // page size.
        refreshManager = this.$.createRefreshManager(KebenAdapter.class, rv_list, 20, new MQRefreshManager.MQRefreshListener() {
            @Override
            public void onRefresh(MQRefreshManager root) {
                load(false, true);
            }

            @Override
            public void onLoadMore(MQRefreshManager root) {
                load(false, false);
            }
        });

        // The initial load shows the loading dialog and counts as a refresh, so it sets firstPost.
        load(true, true);

        rv_list.toMQRecycleView().setLayoutManager(new LinearLayoutManager(this.$.getContext()));

    }

    /**
     * Null until a refresh returns at least one post.
     */
    public PostModel getFirstPost() {
        return firstPost;
    }

    /**
     * loading shows the loading dialog around the request. refresh is the refresh flag passed on to
     * refreshManager.loadData.
     */
    public void load(final boolean loading, final boolean refresh) {
        if (loading) getBaseActivity().openLoading();
        // Page numbering comes entirely from refreshManager; this class keeps no page counter.
        kebenManager.get(mCid, refreshManager.getPage(), refreshManager.getPageSize(), new AsyncManagerListener() {
            @Override
            public void onResult(AsyncManagerResult result) {
                // Closed before the result check, so the dialog also closes on failure.
                if (loading) $.closeLoading();
                if (result.isSuccess()) {

                    List<PostModel> list = result.getResult(List.class);
                    // firstPost and the listener are updated only on a refresh with a non-empty page, so
                    // load-more pages never replace the first post.
                    if (list != null && list.size() > 0)
                        if (refresh) {
                            firstPost = list.get(0);
                            if (onLoadFinishListener != null) {
                                onLoadFinishListener.onLoadFinish(firstPost);
                            }
                        }
                    // Every successful page is passed on with its refresh flag, even a null or
                    // empty one.
                    refreshManager.loadData(refresh, list);
                } else {
                    // On failure nothing reaches the refresh manager; only the server message is
                    // shown.
                    $.toast(result.getMessage());
                }
            }
        });
    }

    /**
     * Implemented by the owner to receive the first post after each refresh that returns posts.
     */
    public interface OnLoadFinishListener {
        void onLoadFinish(PostModel post);
    }
}
