/*
 * Lists posts filtered by type, grade and level in a paged, refreshable list of 20 per page. The
 * setters must run before onInit, which creates the refresh manager, gives the type to its adapter
 * and makes the first request with a loading dialog. Refresh and load-more call load without the
 * dialog, and each successful page goes to the refresh manager with its refresh flag.
 */
package com.veldalin.yuwen.main.fragment;

import android.support.v7.widget.LinearLayoutManager;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.main.adapter.KewaiAdapter;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;
import com.veldalin.yuwen.manager.main.interfaces.IKebenManager;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.manager.MQRefreshManager;

public class KewaiListFragment extends BaseFragment {
    @MQBindElement(R.id.rv_list)
    ProElement rv_list;
    MQRefreshManager<KewaiAdapter> refreshManager;

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    /**
     * The type, level and grade filters all default to 0 and are sent with every request.
     */
    int mType = 0;

    public int getLevel() {
        return mLevel;
    }

    public void setLevel(int level) {
        this.mLevel = level;
    }

    public int getGrade() {
        return mGrade;
    }

    public void setGrade(int grade) {
        this.mGrade = grade;
    }

    int mLevel = 0;
    int mGrade = 0;

    IKebenManager kebenManager;

    @Override
    public int onLayout() {
        return R.layout.fragment_refresh_list;
    }

    @Override
    public void onInit(MQElement $) {
        kebenManager = ManagerFactory.instance(this.$).createKebenManager();
        refreshManager = this.$.createRefreshManager(KewaiAdapter.class, rv_list, 20, new MQRefreshManager.MQRefreshListener() {
            @Override
            public void onRefresh(MQRefreshManager root) {
                load(false, true);
            }

            @Override
            public void onLoadMore(MQRefreshManager root) {
                load(false, false);
            }
        });

        // The adapter gets the type only here, so a later setType changes the requests but not the
        // adapter.
        refreshManager.getAdapter().setType(getType());

        load(true, true);

        rv_list.toMQRecycleView().setLayoutManager(new LinearLayoutManager(this.$.getContext()));

    }

    /**
     * loading shows the loading dialog around the request. refresh is the refresh flag passed on to loadData.
     */
    public void load(final boolean loading, final boolean refresh) {
        if (loading) getBaseActivity().openLoading();
        // The arguments go in the order type, grade, level, then the page and page size from the
        // refresh manager.
        kebenManager.get(mType, mGrade, mLevel, refreshManager.getPage(), refreshManager.getPageSize(), new AsyncManagerListener() {
            @Override
            public void onResult(AsyncManagerResult result) {
                // Closed before the result check, so a failure also dismisses the dialog.
                if (loading) $.closeLoading();
                if (result.isSuccess()) {
                    refreshManager.loadData(refresh, result.getResult(List.class));
                } else {
                    // A failure leaves the list as it was and shows the server message.
                    $.toast(result.getMessage());
                }
            }
        });
    }
}
