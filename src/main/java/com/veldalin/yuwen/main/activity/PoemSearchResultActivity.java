/*
 * Shows, as a paged list, the poems found for the keyword passed in the intent extra "keyword".
 * onInit reads the keyword and builds a refresh manager with a page size of 10. Both its refresh
 * and load-more callbacks call loadTopics. onInit then requests the first page. loadTopics asks a
 * post manager for the page number and page size that the refresh manager reports, and passes the
 * result back to it. Tapping a row opens PoemActivity with that post's id. The loading indicator
 * is closed after every result.
 */
package com.veldalin.yuwen.main.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.main.adapter.PoemListAdapter;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;
import com.veldalin.yuwen.manager.main.interfaces.IPostManager;
import com.veldalin.yuwen.model.response.PostModel;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;
import m.query.manager.MQRefreshManager;

public class PoemSearchResultActivity extends BaseMainActivity {

    @MQBindElement(R.id.iv_pic)
    ProElement iv_pic;
    @MQBindElement(R.id.tv_title)
    ProElement tv_title;
    @MQBindElement(R.id.tv_desc)
    ProElement tv_desc;
    @MQBindElement(R.id.rv_poem_list)
    ProElement rv_poem_list;
    @MQBindElement(R.id.rl_poem_list)
    ProElement rl_poem_list;
    @MQBindElement(R.id.iv_Back)
    ProElement iv_Back;
    @MQBindElement(R.id.tv_empty)
    ProElement tv_empty;

    @Override
    protected int onLayout() {
        return R.layout.activity_poem_list;
    }

    private String keyword;

    MQRefreshManager<PoemListAdapter> refreshManager;
    IPostManager postManager;

    @Override
    protected void onInit() {
        // Places the back button below the status bar, with a further $.px(12) gap.
        iv_Back.marginTop($.statusHeight() + $.px(12));
        // Paired with closeLoading in the loadTopics callback, which runs on both success and
        // failure.
        openLoading();
        keyword = getIntent().getStringExtra("keyword");

        // refreshManager must exist before the first loadTopics, which reads its page and page
        // size.
        refreshManager = $.createRefreshManager(
                PoemListAdapter.class,
                rv_poem_list,
                10,
                new MQRefreshManager.MQRefreshListener() {
                    @Override
                    public void onRefresh(final MQRefreshManager manager) {
                        loadTopics(true);
                    }

                    @Override
                    public void onLoadMore(MQRefreshManager manager) {
                        loadTopics(false);
                    }
                }
        );
        tv_title.text("关键词：" + keyword + "的搜索结果");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager($.getContext());
        rv_poem_list.toRecycleView().setLayoutManager(linearLayoutManager);
        // The adapter comes from refreshManager, so the rows it loads are the PostModel items this
        // listener receives.
        refreshManager.getAdapter().setOnItemClickListener(new MQRecyclerViewAdapter.OnItemClickListener<PostModel>() {
            @Override
            public void onItemClick(int position, PostModel model) {
                PoemActivity.open($, model.getId());
            }
        });
        // The first request is a refresh, so an empty result goes to the empty-text branch.
        loadTopics(true);
        iv_Back.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                onBackPressed();
            }
        });
    }

    /**
     * refresh true asks for a refresh and false for the next page. The page number and page size
     * both come from refreshManager.
     */
    public void loadTopics(final boolean refresh) {
        // Each call gets a post manager from ManagerFactory rather than from a stored field.
        ManagerFactory.instance($).createPostManager()
                .searchPoemList(keyword, refreshManager.getPage(), refreshManager.getPageSize(), new AsyncManagerListener() {
                    @Override
                    public void onResult(AsyncManagerResult event) {
                        if (event.isSuccess()) {
                            // An empty first page shows the empty text and hides both list views
                            // without calling loadData; an empty later page ends the list.
                            if (event.getResult(List.class).size() > 0 || !refresh) {
                                // For example, a load-more that returns no rows still reaches
                                // loadData(false, emptyList), because !refresh is true.
                                refreshManager.loadData(refresh, event.getResult(List.class));
                            } else {
                                // 为空
                                tv_empty.text("未找到与搜索词" + keyword + "相关的诗词");
                                tv_empty.toView().setVisibility(View.VISIBLE);
                                rv_poem_list.toView().setVisibility(View.GONE);
                                rl_poem_list.toView().setVisibility(View.GONE);
                            }
                        } else {
                            // error receives the refresh flag so the refresh manager can tell a
                            // failed refresh from a failed load-more.
                            refreshManager.error(refresh);
                        }
                        closeLoading();
                    }
                });
    }

    /**
     * The keyword goes into the "keyword" extra that onInit reads back.
     */
    public static void open(MQManager $, String keyword) {
        Intent intent = new Intent($.getContext(), PoemSearchResultActivity.class);
        intent.putExtra("keyword", keyword);
        $.getActivity(BaseActivity.class).startActivityAnimate(intent);
    }
}
