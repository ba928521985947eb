/*
 * Shows the learning-plan screen: a paged list with a summary header, both filled from one learn
 * manager request per page. The refresh manager owns the page number and size. Pull-to-refresh and
 * load-more both call load, which asks for the current page and hands the returned items to the
 * refresh manager, clearing old rows only on refresh. The content area stays hidden until the
 * first response arrives.
 */
package com.veldalin.yuwen.main.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.main.adapter.LearnAdapter;
import com.veldalin.yuwen.main.view.LearnHeaderView;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;
import com.veldalin.yuwen.model.response.LearnInfoModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;
import m.query.manager.MQRefreshManager;

public class LearnActivity extends BaseMainActivity{


    LearnHeaderView headerView;

    @MQBindElement(R.id.rv_main)
    ProElement rv_main;
    @MQBindElement(R.id.ll_main)
    ProElement ll_main;
    @Override
    protected int onLayout() {
        return R.layout.activity_learn;
    }

    @Override
    protected void onInit() {
        // Stays hidden until load's callback shows it, which happens whether the request succeeded
        // or failed.
        ll_main.visible(View.GONE);
        showNavBar("学习计划",true);
        rv_main.toMQRecycleView().setLayoutManager(new LinearLayoutManager($.getContext()));
        // Pages hold 20 items.
        refreshManager =
                $.createRefreshManager(LearnAdapter.class,
                        rv_main, 20, new MQRefreshManager.MQRefreshListener() {
                    @Override
                    public void onRefresh(MQRefreshManager refreshManager) {
                        load(false,true);
                    }

                    @Override
                    public void onLoadMore(MQRefreshManager refreshManager) {
                        load(false,false);
                    }
                });
        headerView = new LearnHeaderView($.getContext());
        // Attached before the first load because each successful response calls
        // headerView.setData.
        refreshManager.getAdapter().setHeaderElement($.element(headerView));
        // Only this first load shows the loading overlay; refresh and load-more pass false.
        load(true,true);
    }

    MQRefreshManager<LearnAdapter> refreshManager;
    /**
     * closeLoading runs in every callback, even when no overlay was opened. needClear true
     * replaces the rows and false appends them.
     */
    void load(boolean loading,boolean needClear){
        if (loading)
            openLoading();
        ManagerFactory.instance($).createLearnManager()
                .get(refreshManager.getPage(),
                        refreshManager.getPageSize(),
                        new AsyncManagerListener() {
                    @Override
                    public void onResult(AsyncManagerResult result) {
                        closeLoading();
                        ll_main.visible(View.VISIBLE);
                        if (result.isSuccess()){
                            LearnInfoModel learnInfoModel = result.getResult(LearnInfoModel.class);
                            headerView.setData(learnInfoModel);
                            refreshManager.loadData(needClear,learnInfoModel.getLearns());
                        }else{
                            $.toast(result.getMessage());
                        }
                    }
                });
    }

    public static void open(MQManager $){
        $.getActivity(BaseMainActivity.class).startActivityAnimate(LearnActivity.class);
    }
}
