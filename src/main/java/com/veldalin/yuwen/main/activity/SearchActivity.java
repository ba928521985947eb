/*
 * Poem search screen with two modes that share one set of views. Input mode shows the keyword box,
 * live keyword suggestions, hot keywords and search history. Result mode shows the chosen keyword
 * as a tag above a paged result list. searchPoem switches from input to results, and
 * showSearchKey, reached for example by tapping the tag, switches back. Typing is debounced
 * through a 100 ms delay, the isSearchKey flag and currSearchKey before suggestions are requested.
 * resultSearchKey holds the query whose results are listed and drives both paging and the back
 * behaviour in finish.
 */
package com.veldalin.yuwen.main.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.main.adapter.PoemListAdapter;
import com.veldalin.yuwen.main.adapter.SearchKeyAdapter;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;
import com.veldalin.yuwen.manager.main.interfaces.ISearchManager;
import com.veldalin.yuwen.model.response.PostModel;
import com.veldalin.yuwen.model.response.SearchKeyModel;
import com.veldalin.yuwen.widget.TagTextView;
import com.veldalin.yuwen.widget.adapter.TagTextItemAdapter;

import java.util.ArrayList;
import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;
import m.query.manager.MQRefreshManager;
import m.query.module.alert.MQAlert;
import m.query.utils.ThreadUtils;
import m.query.widget.base.MQRecyclerView;
import m.query.widget.refresh.MQRefreshLayout;

@Deprecated
public class SearchActivity extends BaseMainActivity {
    @Override
    protected int onLayout() {
        return R.layout.activity_search;
    }

    @MQBindElement(R.id.sv_main) ProElement svMain;

    @MQBindElement(R.id.ll_box) ProElement llBox;

    @MQBindElement(R.id.rl_search_bpx) ProElement rlSearchBpx;
    @MQBindElement(R.id.iv_search) ProElement ivSearch;
    @MQBindElement(R.id.iv_close) ProElement ivClose;
    @MQBindElement(R.id.et_keyword) ProElement etKeyword;
    @MQBindElement(R.id.tv_keyword) ProElement tvKeyword;

    @MQBindElement(R.id.ll_hot_key_box) ProElement llHotKeyBox;

    @MQBindElement(R.id.rv_search_key_result) ProElement rvSearchKeyResult;

    @MQBindElement(R.id.ll_search_result_box) ProElement llSearchResultBox;
    @MQBindElement(R.id.rl_search_result) ProElement rlSearchResult;
    @MQBindElement(R.id.rv_search_result) ProElement rvSearchResult;

    @MQBindElement(R.id.ll_history_key_box) ProElement llHistoryKeyBox;
    @MQBindElement(R.id.wl_history_search_key) ProElement wlHistorySearchKey;
    @MQBindElement(R.id.iv_clear_history_search_key) ProElement ivClearHistorySearchKey;

    @MQBindElement(R.id.wl_hot_search_key) ProElement wlHotSearchKey;

    // 显示搜索键
    boolean isShowSearchKey = true;
    // 显示搜索结果
    boolean isShowResult = false;
    // 搜索且开启搜索动作
    boolean isSearchKey;
    // 搜索管理
    ISearchManager searchManager;
    // 搜索结果管理器
    MQRefreshManager<PoemListAdapter> refreshManager;
    int        pageSize        = 20;
    /**
     * currSearchKey is the last text sent for suggestions. While the input still equals it the
     * text watcher does not arm a new request, and late replies for any other key are discarded.
     */
    String     currSearchKey   = "";
    /**
     * resultSearchKey is the keyword whose results are listed, or empty when there is none.
     * loadTopics sends it with every page request, and finish treats a blank value as having no
     * results to return to.
     */
    String     resultSearchKey = "";
    SearchKeyAdapter searchKeyAdapter;

    @Override
    protected void onInit() {
        searchManager = ManagerFactory.instance($).createSearchManager();
        // 设置页面距离上方留空
        llBox.toView().setPadding(0, $.statusHeight() + $.px(12), 0, 0);

        ivClose.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement self) {
                finish(true);
            }
        });

        // key 搜索结果设置
        searchKeyAdapter = new SearchKeyAdapter($);
        // Starts with an empty list so the adapter has a data source before any suggestion reply
        // arrives.
        searchKeyAdapter.setDataSource(new ArrayList<SearchKeyModel>());
        rvSearchKeyResult.toRecycleView().setAdapter(searchKeyAdapter);
        rvSearchKeyResult.toRecycleView().setLayoutManager(new LinearLayoutManager($.getContext()));
        rvSearchKeyResult.toRecycleView().setNestedScrollingEnabled(false);

        // Picking a suggestion runs a full search for its title.
        searchKeyAdapter.setOnItemClickListener(new MQRecyclerViewAdapter.OnItemClickListener<SearchKeyModel>() {
            @Override
            public void onItemClick(int position, SearchKeyModel model) {
                searchPoem(model.getTitle());
            }
        });

        // 文本输入监听
        etKeyword.textChanged(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void afterTextChanged(Editable s) {
                // 阻塞搜索 delay
                final String readSearchKey = etKeyword.text();
                // Each keystroke takes a snapshot of the text and checks it 100 ms later. Only a
                // check whose snapshot still matches the box can set the flag. Typing "a" then
                // "ab" within 100 ms makes the first check see "a" against "ab" and do nothing.
                // The second check matches and, unless "ab" was the last key sent, arms searchKey.
                // searchKey is called after every check but only sends a request while the flag is
                // set.
                $.util().thread().delayed(100, new ThreadUtils.MQThreadDelayedListener() {
                    @Override
                    public void onFinish() {
                        // 文本无变更 且不是最后结果
                        if (readSearchKey.equals(etKeyword.text())) {
                            if (!currSearchKey.equals(etKeyword.text())) {
                                // 打开内容参数
                                openSearchKey();
                            }
                        }
                        // 搜索 key 操作
                        searchKey();
                    }
                });
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
        });

        // 按钮单机事件
        tvKeyword.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement self) {
                showSearchKey();
            }
        });

        // 标签删除事件
        tvKeyword.toView(TagTextView.class).setOnDeleteListener(new TagTextItemAdapter.OnDeleteListener() {
            @Override
            public void onDelete(String str) {
                // The tag's remaining text becomes the new search. If it is blank, searchPoem
                // returns to the input view instead.
                searchPoem(tvKeyword.toView(TagTextView.class).getText());
            }
        });

        // 按钮单机事件
        ivSearch.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement self) {
                searchPoem(etKeyword.text());
            }
        });

        // 文本框事件监听
        etKeyword.toView(EditText.class).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // event is null for actions from the soft keyboard's action button, so it is
                // checked before reading a key code. Returning true marks the action as consumed,
                // and false leaves it to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // 触发点击搜索
                    ivSearch.click();
                    return true;
                }
                return false;
            }
        });

        // 初始化搜索内容
        refreshManager = $.createRefreshManager(PoemListAdapter.class,
                rvSearchResult,
                10,
                new MQRefreshManager.MQRefreshListener(){
                    // A refresh shows the loading indicator and passes isRefresh true to loadData.
                    // Load-more passes false for both, so it loads without the indicator.
                    @Override
                    public void onRefresh(MQRefreshManager $refreshManager) {
                        loadTopics(true, true);
                    }
                    @Override
                    public void onLoadMore(MQRefreshManager $refreshManager) {
                        loadTopics(false, false);
                    }
                });

        // 获取传递的参数
        String openKeyword = getDefaultKey();
        // getStringExtra gives null when no "key" extra was passed. A present, non-blank key skips
        // input mode and goes straight to results.
        if ($.util().str().isNotBlank(openKeyword)) {
            // 直接进行搜索动作
            searchPoem(openKeyword);
        } else {
            // 展示搜索词输入
            showSearchKey();
        }

        // 加载热搜数据
        loadHotSearchKey();
        // 设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager($.getContext());
        rvSearchResult.toRecycleView().setLayoutManager(layoutManager);
        // 空布局
        rvSearchResult.toView(MQRecyclerView.class).setEmptyView($.layoutInflateResId(R.layout.view_empty_data).toView());
        // 开启上拉加载，关闭下拉刷新
        rlSearchResult.toView(MQRefreshLayout.class).setPullLoadEnable(true);
        rlSearchResult.toView(MQRefreshLayout.class).setPullRefreshEnable(false);

        // 搜索结果点击
        refreshManager.getAdapter().setOnItemClickListener(new MQRecyclerViewAdapter.OnItemClickListener<PostModel>() {
            @Override
            public void onItemClick(int position, PostModel model) {
                PoemActivity.open($, model.getId());
            }
        });
    }

    // 加载热门关键字
    void loadHotSearchKey() {
        // The hot keyword box stays hidden unless the request succeeds. On success the old labels
        // are removed before one clickable label per keyword is added, so repeated loads do not
        // duplicate them.
        llHotKeyBox.visible($.GONE);
        searchManager.hotKeywords(new AsyncManagerListener() {
            @Override
            public void onResult(AsyncManagerResult result) {
                if (result.isSuccess()) {
                    llHotKeyBox.visible($.VISIBLE);
                    // 执行循环
                    List<SearchKeyModel> searchKeyModels = result.getResult(List.class);
                    wlHotSearchKey.removeAllChild();
                    for (final SearchKeyModel item : searchKeyModels) {
                        final MQElement $wordLabel = $.layoutInflateResId(R.layout.view_need_ingredients);
                        $wordLabel.find(R.id.tv_item).text(item.getTitle());
                        $wordLabel.click(new MQElement.MQOnClickListener() {
                            @Override
                            public void onClick(MQElement self) {
                                searchPoem(item.getTitle());
                            }
                        });
                        wlHotSearchKey.add($wordLabel);
                    }
                }
            }
        });
    }

    // 加载主题内容
    public void loadTopics(final boolean isLoading, final boolean isRefresh) {
        // The same isLoading value decides both opening and closing the indicator, so the two pair
        // up for each call.
        if (isLoading) {
            openLoading();
        }

        // Page number and size come from refreshManager, and the keyword is resultSearchKey at the
        // moment of the call. searchPoem therefore has to set it before starting a load.
        ManagerFactory.instance($).createPostManager().searchPoemList(resultSearchKey, refreshManager.getPage(), refreshManager.getPageSize(), new AsyncManagerListener() {
            @Override
            public void onResult(AsyncManagerResult result) {
                if (isLoading) {
                    closeLoading();
                }
                // On failure nothing changes: the list and empty view keep their previous state
                // and no message is shown.
                if (result.isSuccess()) {
                    refreshManager.loadData(isRefresh, result.getResult(List.class));
                    // The empty view follows the adapter's total item count after loading, not
                    // just the size of this page.
                    rvSearchResult.toView(MQRecyclerView.class).showEmptyView(refreshManager.getAdapter().getItemCount() == 0);
                }
            }
        });
    }

    // 加载历史
    void loadHistorySearchKey() {
        // The clear icon's listener is set again on every call. Confirming clears the stored
        // history and reloads, so the box then reflects what getHistorySearchKey returns
        // afterwards; cancelling does nothing.
        ivClearHistorySearchKey.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement self) {
                $.confirm("确定要清空历史搜索记录吗？", new MQAlert.MQOnClickListener() {
                    @Override
                    public void onClick() {
                        searchManager.clearHistorySearchKey();
                        loadHistorySearchKey();
                    }
                }, new MQAlert.MQOnClickListener() {
                    @Override
                    public void onClick() {}
                });
            }
        });

        // The box is hidden and the old labels are removed before reading, so a null or empty
        // history leaves nothing shown.
        llHistoryKeyBox.visible($.GONE);
        List<String> historyKeys = searchManager.getHistorySearchKey();
        wlHistorySearchKey.removeAllChild();

        if (historyKeys == null || historyKeys.size() <= 0) {
            return;
        }

        llHistoryKeyBox.visible($.VISIBLE);
        for (final String item : historyKeys) {
            final MQElement $wordLabel = $.layoutInflateResId(R.layout.view_need_ingredients);
            $wordLabel.find(R.id.tv_item).text(item);
            $wordLabel.click(new MQElement.MQOnClickListener() {
                @Override
                public void onClick(MQElement self) {
                    searchPoem(item);
                }
            });
            wlHistorySearchKey.add($wordLabel);
        }
    }

    // 打开搜索内容
    void showSearchKey() {
        isShowSearchKey = true;
        isShowResult = false;

        // Focus and the keyboard are applied 100 ms later, after the rest of this method has made
        // etKeyword visible.
        $.util().thread().delayed(100, new ThreadUtils.MQThreadDelayedListener() {
            @Override
            public void onFinish() {
                etKeyword.toView(EditText.class).setFocusable(true);
                etKeyword.toView(EditText.class).setFocusableInTouchMode(true);
                etKeyword.toView(EditText.class).requestFocus();
                $.inputShow(etKeyword);
            }
        });

        rvSearchKeyResult.visible($.VISIBLE);
        llHotKeyBox.visible($.VISIBLE);
        tvKeyword.visible($.GONE);
        etKeyword.visible($.VISIBLE);
        svMain.visible($.VISIBLE);
        // The input is refilled with the current result keyword, empty if there is none, and the
        // cursor is placed at its end. setSelection uses resultSearchKey's length, which matches
        // the text just set.
        etKeyword.text(resultSearchKey);
        llSearchResultBox.visible($.GONE);
        etKeyword.toView(EditText.class).setSelection(resultSearchKey.length());

        // 加载历史关键字
        loadHistorySearchKey();
    }

    void showSearchResult() {
        isShowSearchKey = false;
        isShowResult = true;
        // Clearing the flag means a suggestion request armed by typing is not sent once results
        // are on screen.
        closeSearchKey();
        $.inputHide(etKeyword);
        rvSearchKeyResult.visible($.GONE);
        llHotKeyBox.visible($.GONE);
        tvKeyword.visible($.VISIBLE);
        etKeyword.visible($.GONE);
        svMain.visible($.GONE);
        llSearchResultBox.visible($.VISIBLE);
    }

    // 搜索诗词
    void searchPoem(String searchKey) {
        // Blank input does not search. It shows a prompt, clears resultSearchKey and returns to
        // input mode, so a later finish() closes the screen directly.
        if ($.util().str().isBlank(searchKey)) {
            $.toast("请输入朝代、作者或诗词");
            resultSearchKey = "";
            showSearchKey();
            return;
        }

        showSearchResult();
        // Set before refresh() because loadTopics reads resultSearchKey for each page request.
        resultSearchKey = searchKey;
        tvKeyword.toView(TagTextView.class).setText(searchKey);

        // 调用加载动作
        refreshManager.refresh();
    }

    // 打开搜索
    void openSearchKey() {
        isSearchKey = true;
    }

    // 关闭搜索
    void closeSearchKey() {
        isSearchKey = false;
    }

    // 搜索关键字
    void searchKey() {
        // Each arming allows one run: the flag is cleared at once, so further calls do nothing
        // until the text watcher sets it again.
        if (isSearchKey) {
            isSearchKey = false;
            currSearchKey = etKeyword.text();

            if ($.util().str().isNotBlank(currSearchKey)) {
                final String searchKey = currSearchKey;
                searchManager.searchKeywords(currSearchKey, new AsyncManagerListener() {
                    @Override
                    public void onResult(AsyncManagerResult result) {
                        // An answer to an earlier key, arriving after a later one, is dropped.
                        if (!searchKey.equals(currSearchKey)) return;
                        // The list is emptied and the hot keywords shown before the result is
                        // checked, so a failed reply leaves no stale suggestions. A non-empty list
                        // then hides the hot keywords.
                        searchKeyAdapter.setDataSource(new ArrayList<SearchKeyModel>());
                        llHotKeyBox.visible($.VISIBLE);

                        if (result.isSuccess()) {
                            List<SearchKeyModel> modelList = result.getResult(List.class);
                            if (modelList.size() > 0) {
                                llHotKeyBox.visible($.GONE);
                            }
                            searchKeyAdapter.setDataSource(modelList);
                        }

                        searchKeyAdapter.notifyDataSetChanged();
                    }
                });
            } else {
                // Blank text clears the suggestions without a request and brings back the hot
                // keywords.
                searchKeyAdapter.setDataSource(new ArrayList<SearchKeyModel>());
                searchKeyAdapter.notifyDataSetChanged();
                llHotKeyBox.visible($.VISIBLE);
            }
        }
    }

    /**
     * Both open methods start SearchAllActivity. The keyed one puts the keyword in the "key"
     * extra.
     */
    public static void open(MQManager $) {
        $.getActivity(BaseMainActivity.class).startActivityAnimate(SearchAllActivity.class);
    }

    String getDefaultKey() {
        return getIntent().getStringExtra("key");
    }

    public static void open(MQManager $, String key) {
        Intent $intent = new Intent($.getContext(), SearchAllActivity.class);
        $intent.putExtra("key", key);
        $.getActivity(BaseMainActivity.class).startActivityAnimate($intent);
    }

    @Override
    public void finish() {
        finish(false);
    }

    /**
     * force == true, as from the close icon, always closes. Otherwise, if a result exists and the
     * input view is showing, back returns to the results instead of closing.
     */
    public void finish(boolean force) {
        // For example, with resultSearchKey "ab" and the input view reopened by tapping the tag,
        // the first finish() shows the results again and only a second one closes the screen.
        if ($.util().str().isBlank(resultSearchKey) || force) {
            $.inputHide(etKeyword);
            super.finish();
            return;
        }

        if (isShowSearchKey) {
            showSearchResult();
        } else {
            super.finish();
        }
    }
}
