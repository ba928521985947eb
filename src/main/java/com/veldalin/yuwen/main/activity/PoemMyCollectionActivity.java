/*
 * Shows the collection manager's entries of type TypeConfig.CollectionPoem as a paged list,
 * reusing the poem list layout with a fixed title. onInit creates an MQRefreshManager whose
 * refresh and load-more callbacks both go through loadTopics. loadTopics asks the collection
 * manager for one page and hands the returned list to the refresh manager. An item click opens
 * PoemActivity with the id of the post that each CollectionModel wraps.
 */
package com.veldalin.yuwen.main.activity;

import android.support.v7.widget.LinearLayoutManager;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.core.config.TypeConfig;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.main.adapter.PoemCollectionAdapter;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;
import com.veldalin.yuwen.model.response.CollectionModel;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;
import m.query.manager.MQRefreshManager;

public class PoemMyCollectionActivity extends BaseMainActivity {
    @MQBindElement(R.id.iv_pic)
    ProElement iv_pic;//头图

    @MQBindElement(R.id.tv_title)
    ProElement tv_title;//标题

    @MQBindElement(R.id.tv_desc)
    ProElement tv_desc;//简介

    @MQBindElement(R.id.rv_poem_list)
    ProElement rv_poem_list;//古诗列表

    @MQBindElement(R.id.iv_Back)
    ProElement iv_Back;//返回按钮

    MQRefreshManager<PoemCollectionAdapter> refreshManager;//刷新加载管理类

    private String keyword;//关键词

    @Override
    protected int onLayout() {
        // Uses the same layout as PoemListActivity, so its header views are bound here too, and
        // the title is set in code below.
        return R.layout.activity_poem_list;
    }

    @Override
    protected void onInit() {

        iv_Back.marginTop($.statusHeight() + $.px(12.0f));

        grayBarInit();

        keyword = getIntent().getStringExtra("keyword");//关键词

        // Created before the first loadTopics call, which reads the page and page size from it.
        refreshManager = $.createRefreshManager(PoemCollectionAdapter.class, rv_poem_list, 10, new MQRefreshManager.MQRefreshListener() {
            @Override
            public void onRefresh(MQRefreshManager refresh) {
                loadTopics(true);
            }

            @Override
            public void onLoadMore(MQRefreshManager refresh) {
                loadTopics(false);
            }
        });

        tv_title.text("我的收藏");//标题

        // 布局管理
        LinearLayoutManager manager = new LinearLayoutManager($.getContext());
        rv_poem_list.toRecycleView().setLayoutManager(manager);
        //添加点击事件
        refreshManager.getAdapter().setOnItemClickListener(new MQRecyclerViewAdapter.OnItemClickListener<CollectionModel>() {
            @Override
            public void onItemClick(int position, final CollectionModel model) {
                //打开古诗详情
                PoemActivity.open($, model.getPost().getId());
            }
        });

        // Loads the first page with refresh set to true. Unlike the poem list, no loading overlay
        // is opened here.
        loadTopics(true);

        iv_Back.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                onBackPressed();
            }
        });
    }

    /**
     * 加载收藏列表
     *
     * @param refresh true 刷新 false 加载更多
     */
    public void loadTopics(final boolean refresh) {
        // Page and page size come from refreshManager at call time.
        ManagerFactory.instance($).createCollectionManager().get(refreshManager.getPage(), refreshManager.getPageSize(), TypeConfig.CollectionPoem, new AsyncManagerListener() {
            @Override
            public void onResult(AsyncManagerResult result) {
                // The refresh flag goes to loadData and to error alike, so refreshManager can tell
                // a first-page result from a load-more one.
                if (result.isSuccess()) {
                    List list = result.getResult(List.class);
                    refreshManager.loadData(refresh, list);
                } else {
                    refreshManager.error(refresh);
                }
            }
        });
    }

    /**
     * 打开页面
     *
     * @param $
     */
    public static void open(MQManager $) {
        // Starts the activity by class with no extras, so the keyword read in onInit is null.
        $.getActivity(BaseActivity.class).startActivityAnimate(PoemMyCollectionActivity.class);
    }
}
