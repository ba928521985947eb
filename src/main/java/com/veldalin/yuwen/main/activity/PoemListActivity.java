/*
 * Shows the poems of one category as a paged list under a header, with the category id taken from
 * the "categoryid" intent extra. onInit binds the list to an MQRefreshManager whose refresh and
 * load-more callbacks both go through loadTopics. It then asks for the header through loadHeader
 * and for the first page. Both requests go through the post manager, and their async listeners
 * update the views. The loading overlay opened in onInit is closed in the callback of loadTopics.
 */
package com.veldalin.yuwen.main.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.main.adapter.PoemListAdapter;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;
import com.veldalin.yuwen.manager.main.interfaces.IPostManager;
import com.veldalin.yuwen.model.response.CategoryModel;
import com.veldalin.yuwen.model.response.PostModel;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;
import m.query.manager.MQEventManager;
import m.query.manager.MQRefreshManager;

public class PoemListActivity extends BaseMainActivity {
    @MQBindElement(R.id.iv_pic)
    ProElement iv_pic;//头图

    @MQBindElement(R.id.tv_title)
    ProElement tv_title;//标题

    @MQBindElement(R.id.tv_desc)
    ProElement tv_desc;//简介

    @MQBindElement(R.id.rv_poem_list)
    ProElement rv_poem_list;//古诗列表

    @MQBindElement(R.id.tv_jianjie)
    ProElement tv_jianjie;//简介

    @MQBindElement(R.id.iv_Back)
    ProElement iv_Back;//返回按钮

    /**
     * Stays 0 when the intent has no "categoryid" extra. Both loadHeader and loadTopics read it
     * for every request.
     */
    private int categoryId;//古诗类型

    IPostManager postManager;//文章管理类

    MQRefreshManager<PoemListAdapter> refreshManager;//刷新加载管理类


    @Override
    protected int onLayout() {
        return R.layout.activity_poem_list;
    }

    @Override
    protected void onInit() {
        // Offsets the back button by the status bar height plus $.px(12.0f), so it sits below the
        // status bar.
        iv_Back.marginTop($.statusHeight() + $.px(12.0f));

        openLoading();

        grayBarInit();

        categoryId = getIntent().getIntExtra("categoryid", 0);

        // Must be created before the first loadTopics call, because loadTopics reads the page and
        // page size from it.
        refreshManager = $.createRefreshManager(PoemListAdapter.class, rv_poem_list, 10, new MQRefreshManager.MQRefreshListener() {
            @Override
            public void onRefresh(MQRefreshManager refresh) {
                loadTopics(true);
            }

            @Override
            public void onLoadMore(MQRefreshManager refresh) {
                loadTopics(false);
            }
        });
// 布局管理
        LinearLayoutManager manager = new LinearLayoutManager($.getContext());
        rv_poem_list.toRecycleView().setLayoutManager(manager);
        //添加点击事件
        refreshManager.getAdapter().setOnItemClickListener(new MQRecyclerViewAdapter.OnItemClickListener<PostModel>() {
            @Override
            public void onItemClick(int position, final PostModel model) {
                //打开古诗详情
                PoemActivity.open($, model.getId());
            }
        });

        loadHeader();

        // The first page is requested with refresh set to true; later pages come through
        // onLoadMore.
        loadTopics(true);

        iv_Back.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                onBackPressed();
            }
        });

        // An "updatefontlist" event reloads the list as a refresh.
        $.setEvent("updatefontlist", new MQEventManager.MQEventListener() {
            @Override
            public void onEvent(MQEventManager.MQEventOption option) {
                loadTopics(true);
            }
        });

        // The introduction link starts hidden; loadHeader shows it only when the category has a
        // non-blank description.
        tv_jianjie.visible($.GONE);
    }

    /**
     * 加载头部
     */
    private void loadHeader() {

        // On success with a non-null CategoryModel, the name fills the title and both header texts
        // get the font manager's typeface. A null model leaves the header unchanged. On failure,
        // the result message is shown as a toast.
        ManagerFactory.instance($).createPostManager().getCategoryInfo(categoryId, new AsyncManagerListener() {
            @Override
            public void onResult(AsyncManagerResult result) {
                if (result.isSuccess()) {
                    final CategoryModel model = result.getResult();
                    if (model != null) {
                        // A blank description keeps tv_jianjie hidden and without a click handler.
                        if ($.util().str().isNotBlank(model.getDescription())) {
                            tv_jianjie.visible($.VISIBLE);

                            tv_jianjie.click(new MQElement.MQOnClickListener() {
                                @Override
                                public void onClick(MQElement element) {
                                    //打开简介页面
                                    PoemTypeDetailActivity.open($, model.getName(), model.getDescription());
                                }
                            });
                        }

                        tv_title.text(model.getName());
                        tv_title.toTextView().setTypeface(ManagerFactory.instance($).createFontManager().getTypeface());
                        tv_desc.toTextView().setTypeface(ManagerFactory.instance($).createFontManager().getTypeface());
                    }
                } else {
                    $.toast(result.getMessage());
                }
            }
        });
    }

    /**
     * 设置类型
     *
     * @param categoryId
     */
    public void setCategoryId(int categoryId) {
        // Only stores the id and reloads nothing, so it takes effect on the next loadHeader or
        // loadTopics call.
        this.categoryId = categoryId;
    }

    /**
     * 加载古诗列表
     *
     * @param refresh true 刷新 false 加载更多
     */
    public void loadTopics(final boolean refresh) {
        // The same refresh flag goes to loadData or error, so refreshManager can tell a refresh
        // result from a load-more result.
        ManagerFactory.instance($).createPostManager().getPoemList(categoryId, refreshManager.getPage(), refreshManager.getPageSize(), new AsyncManagerListener() {
            @Override
            public void onResult(AsyncManagerResult result) {
                if (result.isSuccess()) {
                    List list = result.getResult(List.class);
                    refreshManager.loadData(refresh, list);
                } else {
                    refreshManager.error(refresh);
                }
                //关闭加载动画
                closeLoading();
            }
        });
    }

    /**
     * 打开页面
     *
     * @param $
     * @param categoryId
     */
    public static void open(MQManager $, int categoryId) {
        // The "categoryid" key must match the one onInit reads.
        Intent intent = new Intent($.getContext(), PoemListActivity.class);
        intent.putExtra("categoryid", categoryId);
        $.getActivity(BaseActivity.class).startActivityAnimate(intent);
    }

}
