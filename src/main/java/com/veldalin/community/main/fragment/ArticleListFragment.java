/*
 * Shows one paged list of articles, requested by the cates string and uid, inside a header scroll
 * pager. onInit builds a refresh manager over the bound list and starts the first load. Pull-down
 * refresh and load-more both go back through load, which asks the community manager for the
 * refresh manager's current page and feeds the answer back into it. The fragment also acts as the
 * pager's scrollable container by handing out its list view.
 */
package com.veldalin.community.main.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ScrollView;

import com.veldalin.community.main.adapter.ArticleListAdapter;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.main.activity.BaseMainActivity;
import com.veldalin.yuwen.main.fragment.BaseFragment;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;
import com.lzy.widget.HeaderScrollHelper;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.manager.MQRefreshManager;

public class ArticleListFragment extends BaseFragment implements HeaderScrollHelper.ScrollableContainer {

    @MQBindElement(R.id.rv_article_list)
    ProElement rvArticleList;

    @MQBindElement(R.id.tv_no_data)
    ProElement tv_no_data;

    @MQBindElement(R.id.rl_article_list)
    ProElement rl_article_list;

    /**
     * Owns the adapter and the page counters; load reads page and page size from it, so it has to
     * exist before the first load runs.
     */
    MQRefreshManager<ArticleListAdapter> refreshManager;

    /**
     * Sent as the category argument of every articles request; CommunityMainFragment sets it to a
     * category id turned into a string.
     */
    String cates;

    /**
     * Only used to create the refresh manager; load reads the size back from the manager, not from
     * this field.
     */
    int pageSize = 20;
    boolean center = false;

    ScrollView scrollView;
    /**
     * Sent with every articles request; when above zero, onInit also turns off pull-down on the
     * list container.
     */
    int uid = 0;

    /**
     * Passed to setNestedScrollingEnabled in onInit, so setNse only takes effect if it is called
     * before onInit.
     */
    boolean nse = true;

    public void setUid(int uid) {
        this.uid = uid;
    }

    public static ArticleListFragment instance(String cates){
        ArticleListFragment articleListFragment=new ArticleListFragment();
        articleListFragment.setCates(cates);
        return articleListFragment;
    }

    /**
     * Same as the one-argument factory but also sets uid, which disables pull-down once any
     * positive uid is given.
     */
    public static ArticleListFragment instance(String cates, int uid){
        ArticleListFragment articleListFragment=new ArticleListFragment();
        articleListFragment.setCates(cates);
        articleListFragment.setUid(uid);
        return articleListFragment;
    }

    public String getCates() {
        return cates;
    }

    public void setNse(boolean nse) {
        this.nse = nse;
    }

    public void setCates(String cates) {
        this.cates = cates;
    }

    @Override
    public void onInit(MQElement element) {
        // Refresh and load-more pass loading as false, so only the first load from onInit opens
        // the blocking loading view.
        refreshManager=$.createRefreshManager(ArticleListAdapter.class, rvArticleList,pageSize, new MQRefreshManager.MQRefreshListener() {
            @Override
            public void onRefresh(MQRefreshManager refreshManager) {
                load(false,true);
            }

            @Override
            public void onLoadMore(MQRefreshManager refreshManager) {
                load(false,false);
            }
        });

        rvArticleList.toRecycleView().setLayoutManager(new LinearLayoutManager($.getContext()));
        rvArticleList.toRecycleView().setNestedScrollingEnabled(nse);
        if(uid > 0){
            rl_article_list.scrollPullDownEnable(false);
        }
        load(true,true);
    }

    /**
     * loading opens and later closes the loading view; refresh is passed unchanged to loadData on
     * success or to error on failure, matching the callback that started the request.
     */
    void load(boolean loading, boolean refresh){
        if(loading){
            $.getActivity(BaseMainActivity.class).openLoading();
        }
        ManagerFactory.instance($).createCommnuityManager().articles(uid, getCates(), refreshManager.getPage(), refreshManager.getPageSize(),
            new AsyncManagerListener() {
                @Override
                public void onResult(AsyncManagerResult result) {
                    if(loading){
                        $.closeLoading();
                    }
                    if(result.isSuccess()){
                        refreshManager.loadData(refresh,result.getResult(List.class));
                    }else{
                        refreshManager.error(refresh);
                        $.toast(result.getMessage());
                    }
                    // The empty-state text is set after either branch, from the adapter's item
                    // count once the result has been applied.
                    if(refreshManager.getAdapter().getDataSize()==0){
                        tv_no_data.visible(View.VISIBLE);
                    }else{
                        tv_no_data.visible(View.GONE);

                    }


                }
            });
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
    }

    @Override
    public View getScrollableView() {
        // Before the list is bound, hand the header pager a placeholder view
        if (rvArticleList == null){
            // A new ScrollView is made on each call while the list is unbound and kept in
            // scrollView.
            scrollView = new ScrollView($.getContext());;
            return scrollView;
        }
        return rvArticleList.toView();
    }

    @Override
    public int getLazyLoadingLayout() {
        return 0;
    }

    @Override
    public int onLayout() {
        return R.layout.community_fragment_article_list;
    }

}
