/*
 * Runs a search limited to one type, with paged results: the key and type come from the intent
 * extras set by open, and further pages load as the list scrolls. The refresh manager owns the
 * SearchSingleAdapter, the page counter and the page size of 20. searchKey restarts it at page 1,
 * and loadMoreSearch asks for its current page. Typing is debounced as on the search-all screen:
 * after 200 ms without change, a key different from currSearchKey sets isSearchKey, and searchKey
 * clears it before requesting. Only the items of the first returned group are listed.
 */
package com.veldalin.yuwen.main.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.main.adapter.SearchSingleAdapter;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;
import com.veldalin.yuwen.manager.main.interfaces.ISearchManager;
import com.veldalin.yuwen.model.response.SearchAllResultModel;

import java.util.ArrayList;
import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.manager.MQRefreshManager;
import m.query.utils.ThreadUtils;

public class SearchSingleActivity extends BaseMainActivity {
    @MQBindElement(R.id.ll_box)
    ProElement llBox;
    @MQBindElement(R.id.iv_close)
    ProElement ivClose;
    @MQBindElement(R.id.et_keyword)
    ProElement etKeyword;
    @MQBindElement(R.id.tv_nodata)
    ProElement tv_nodata;
    @MQBindElement(R.id.rv_search_result)
    ProElement rv_search_result;
    @MQBindElement(R.id.rl_main)
    ProElement rl_main;
    @MQBindElement(R.id.ll_search_result_box)
    ProElement ll_search_result_box;
    @MQBindElement(R.id.tv_msg)
    ProElement tv_msg;

    ISearchManager searchManager;

    @Override
    protected int onLayout() {
        return R.layout.activity_search_single;
    }

    @Override
    protected void onInit() {
        ll_search_result_box.visible(View.GONE);
        searchManager = ManagerFactory.instance($).createSearchManager();
        llBox.toView().setPadding(0, $.statusHeight() + $.px(12), 0, 0);
        ivClose.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                finish();
            }
        });

        tv_nodata.visible(View.GONE);

        etKeyword.textChanged(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String readSearchKey = etKeyword.text();
                $.util().thread().delayed(200, new ThreadUtils.MQThreadDelayedListener() {
                    @Override
                    public void onFinish() {
                        if(readSearchKey.equals(etKeyword.text())) {
                            if(!currSearchKey.equals(etKeyword.text())) {
                                openSearchKey();
                            }
                        }
                        searchKey();
                    }
                });
            }
        });

        rv_search_result.toMQRecycleView().setLayoutManager(new LinearLayoutManager($.getContext()));
        // Pull-to-refresh is turned off on the container, so results change only through a new key
        // or load-more, and onRefresh is left empty.
        rl_main.refreshEnable(false);

        // The page size 20 given here is the value later read back by getPageSize in both search
        // calls.
        refreshManager = $.createRefreshManager(SearchSingleAdapter.class, rv_search_result, 20, new MQRefreshManager.MQRefreshListener() {
            @Override
            public void onRefresh(MQRefreshManager manager) {

            }

            @Override
            public void onLoadMore(MQRefreshManager manager) {
                loadMoreSearch();
            }
        });

        // The adapter receives the same type extra, default 0, that is sent with each search.
        refreshManager.getAdapter().setType(getIntent().getIntExtra("type", 0));

        // With a preset key the search starts at once with the loading indicator shown, setting
        // the flag directly instead of waiting on the debounce. Without one, the keyboard is
        // opened for typing.
        if($.util().str().isNotBlank(getIntent().getStringExtra("key"))) {
            etKeyword.text(getIntent().getStringExtra("key"));

            // If setting the text fires the watcher, its delayed check finds currSearchKey already
            // equal to the key and opens no second search.
            isSearchKey = true;

            openLoading();
            searchKey();
        } else {
            showSearchKey();
        }

    }

    MQRefreshManager<SearchSingleAdapter> refreshManager;

    boolean isSearchKey;

    void openSearchKey() {
        isSearchKey = true;
    }

    void closeSearchKey() {
        isSearchKey = false;
    }

    String currSearchKey = "";

    void searchKey() {
        if(!isSearchKey) return;
        closeSearchKey();

        currSearchKey = etKeyword.text();
        if(!$.util().str().isNotBlank(currSearchKey)) {
            // Unlike the search-all screen, a blank key only hides the result box and has no hint
            // view to show.
            ll_search_result_box.visible(View.GONE);
            return;
        }

        // The first request always asks for page 1, and the refresh manager's page goes back to 1
        // for the load-mores that follow. The type extra, default 0, is sent as a string, and the
        // page size is the 20 given to the refresh manager.
        refreshManager.refresh();
        final String searchKey = currSearchKey;
        searchManager.searchAll(currSearchKey, getIntent().getIntExtra("type", 0) + "", 1, refreshManager.getPageSize(), new AsyncManagerListener() {
            @Override
            public void onResult(AsyncManagerResult result) {
                // Loading is closed before the stale check, so the indicator opened in onInit
                // closes even if this answer is dropped.
                closeLoading();
                // An answer to an earlier key, arriving after a later search, is dropped.
                if (!searchKey.equals(currSearchKey)) return;
                refreshManager.getAdapter().setDataSource(new ArrayList<>());
                if(result.isSuccess()) {
                    List<SearchAllResultModel> list = result.getResult(List.class);
                    if(list != null && list.size() > 0) {
                        // The header shows the first group's name followed by a fixed suffix.
                        tv_msg.text(list.get(0).getName() + "搜索结果");

                        // Passes true, as for a first page, unlike the false passed in
                        // loadMoreSearch.
                        refreshManager.loadData(true, list.get(0).getItems());
                    }
                } else {
                    // On failure only a redraw is needed to show the list emptied above.
                    refreshManager.getAdapter().notifyDataSetChanged();
                }
                ll_search_result_box.visible(View.VISIBLE);
            }
        });
    }

    void loadMoreSearch() {
        // Uses currSearchKey and the page the refresh manager currently reports. A failed or empty
        // answer appends nothing.
        searchManager.searchAll(currSearchKey, getIntent().getIntExtra("type", 0) + "", refreshManager.getPage(), refreshManager.getPageSize(), new AsyncManagerListener() {
            @Override
            public void onResult(AsyncManagerResult result) {
                if(result.isSuccess()) {
                    List<SearchAllResultModel> list = result.getResult(List.class);
                    if(list != null && list.size() > 0) {
                        refreshManager.loadData(false, list.get(0).getItems());
                    }
                }
            }
        });
    }

    public static void open(MQManager $, String key, int type) {
        Intent intent = new Intent($.getContext(), SearchSingleActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("key", key);
        // The key and type travel as intent extras and are read back in onInit and in both search
        // calls.
        $.getActivity(BaseMainActivity.class).startActivityAnimate(intent);
    }

    /**
     * After 100 ms the keyword field is made focusable and focused, and the soft keyboard is
     * shown. This runs only when no key was passed in.
     */
    void showSearchKey() {
        $.util().thread().delayed(100, new ThreadUtils.MQThreadDelayedListener() {
            @Override
            public void onFinish() {
                etKeyword.toView(EditText.class).setFocusable(true);
                etKeyword.toView(EditText.class).setFocusableInTouchMode(true);
                etKeyword.toView(EditText.class).requestFocus();
                $.inputShow(etKeyword);
            }
        });
    }

}
