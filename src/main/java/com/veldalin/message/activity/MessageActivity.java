/*
 * Shows the message list. onInit sets up a paging refresh manager over the recycler view and calls
 * load, which fetches one page through IMessageManager.get. The result goes to the refresh
 * manager, which fills MessageAdapter, and the empty text follows the adapter's row count.
 * Pull-to-refresh and load-more reuse load without the overlay.
 */
package com.veldalin.message.activity;

import android.support.v7.widget.LinearLayoutManager;

import com.veldalin.message.adapter.MessageAdapter;
import com.veldalin.message.manager.interfaces.IMessageManager;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.main.activity.BaseMainActivity;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;
import m.query.manager.MQRefreshManager;

/**
 * Message centre: the user's messages, 20 per page, newest as the server orders them. Reading and
 * deleting happen in MessageAdapter.
 */
public class MessageActivity extends BaseMainActivity {

    @MQBindElement(R.id.rv_main)
    ProElement rv_main;
    @MQBindElement(R.id.tv_nodata)
    ProElement tv_nodata;

    IMessageManager messageManager;
    MQRefreshManager<MessageAdapter> refreshManager;

    @Override
    protected int onLayout() {
        return R.layout.activity_message;
    }

    @Override
    protected void onInit() {
        showNavBar("我的消息", true);
        messageManager = ManagerFactory.instance($).createMessageManager();
        rv_main.toMQRecycleView().setLayoutManager(new LinearLayoutManager($.getContext()));
        refreshManager = $.createRefreshManager(MessageAdapter.class, rv_main, 20, new MQRefreshManager.MQRefreshListener() {
            @Override
            public void onRefresh(MQRefreshManager manager) {
                load(false, true);
            }

            @Override
            public void onLoadMore(MQRefreshManager manager) {
                load(false, false);
            }
        });
        // Runs after refreshManager is assigned, because load reads its page and page size.
        load(true, true);
    }

    /**
     * loading shows the overlay and is true only for the first load. refresh is passed on to
     * loadData and error so the refresh manager can tell a reload from a next page.
     */
    void load(boolean loading, final boolean refresh) {
        if (loading) openLoading();
        messageManager.get(refreshManager.getPage(), refreshManager.getPageSize(), new AsyncManagerListener() {
            @Override
            public void onResult(AsyncManagerResult result) {
                // Runs on success and failure alike, so the first load's overlay is closed either
                // way.
                closeLoading();
                if (result.isSuccess()) {
                    refreshManager.loadData(refresh, result.getResult(List.class));
                } else {
                    refreshManager.error(refresh);
                    $.toast(result.getMessage());
                }
                // Evaluated after both branches, so a failed first load with no rows still shows
                // the empty text.
                tv_nodata.visible(refreshManager.getAdapter().getDataSize() == 0 ? $.VISIBLE : $.GONE);
            }
        });
    }

    public static void open(MQManager $) {
        $.getActivity(BaseMainActivity.class).startActivityAnimate(MessageActivity.class);
    }
}
