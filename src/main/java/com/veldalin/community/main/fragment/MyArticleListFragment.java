/*
 * Shows a paged list of the user's created or collected articles, chosen by type. onInit creates a
 * refresh manager over the list, whose refresh and load-more callbacks call load, then starts the
 * first load. load picks the myCreate or myCollect request by type. One shared callback feeds the
 * page into the refresh manager and sets the empty-state text.
 */
package com.veldalin.community.main.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.veldalin.community.main.adapter.ArticleListAdapter;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.main.activity.BaseMainActivity;
import com.veldalin.yuwen.main.fragment.BaseFragment;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.manager.MQRefreshManager;

public class MyArticleListFragment extends BaseFragment {

    @MQBindElement(R.id.rv_list)
    ProElement rv_list;

    @MQBindElement(R.id.tv_no_data)
    ProElement tv_no_data;

    MQRefreshManager<ArticleListAdapter> refreshManager;

    // 1: articles created by the user, 2: articles collected by the user
    int type = 1;

    /**
     * type is written directly; any value other than 1 or 2 makes load send no request.
     */
    public static MyArticleListFragment instance(int type){
        MyArticleListFragment fragment=new MyArticleListFragment();
        fragment.type = type;
        return fragment;
    }

    @Override
    public int onLayout() {
        return R.layout.community_fragment_my_article_list;
    }

    @Override
    public void onInit(MQElement element) {
        // This overload takes no page size; load sends whatever size the manager reports.
        refreshManager = $.createRefreshManager(ArticleListAdapter.class, rv_list, new MQRefreshManager.MQRefreshListener() {
            @Override
            public void onRefresh(MQRefreshManager refreshManager) {
                load(false,true);
            }

            @Override
            public void onLoadMore(MQRefreshManager refreshManager) {
                load(false,false);
            }
        });
        load(true,true);
        rv_list.toMQRecycleView().setLayoutManager(new LinearLayoutManager($.getContext()));
    }

    void load(final boolean loading, final boolean refresh){
        if(loading){
            $.getActivity(BaseMainActivity.class).openLoading();
        }
        // One listener serves both request kinds; loading and refresh are captured from this call.
        AsyncManagerListener asyncManagerListener =  new AsyncManagerListener() {
            @Override
            public void onResult(AsyncManagerResult result) {
                if(loading){
                    $.closeLoading();
                }
                if(result.isSuccess()){
                    List list = result.getResult(List.class);
                    $.util().log().debug(MyArticleListFragment.class, "list size = " + list.size());
                    refreshManager.loadData(refresh,list);
                }else{
                    $.toast(result.getMessage());
                }
                // The empty text is hidden first and shown again only when the adapter holds no
                // items, after either branch.
                tv_no_data.visible(View.GONE);
                if(refreshManager.getAdapter().getDataSize()==0){
                    tv_no_data.visible(View.VISIBLE);
                }
            }
        };

        // Two separate checks: exactly one request goes out for type 1 or 2, and none for any
        // other value.
        if(this.type == 1){
            ManagerFactory.instance($).createCommnuityManager().myCreate(refreshManager.getPage(), refreshManager.getPageSize(), asyncManagerListener);
        }
        if(this.type == 2){
            ManagerFactory.instance($).createCommnuityManager().myCollect(refreshManager.getPage(), refreshManager.getPageSize(), asyncManagerListener);
        }

    }
}
