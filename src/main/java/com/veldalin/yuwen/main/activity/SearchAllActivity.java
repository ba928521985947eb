/*
 * Runs the search-everything screen: as the user types, the keyword goes to the search manager and
 * the grouped results are shown in a list. A TextWatcher waits 200 ms after each edit. Only when
 * the text has not changed in that time, and differs from the last searched key, does it set the
 * isSearchKey flag, which searchKey checks and clears before it runs. currSearchKey holds the key
 * of the latest request, so answers to older keys are ignored, and a blank key hides the list and
 * shows the hint view again.
 */
package com.veldalin.yuwen.main.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.main.adapter.SearchAllResultAdapter;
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
import m.query.utils.ThreadUtils;

/**
 * 搜索全部页面
 */
public class SearchAllActivity extends BaseMainActivity {

    @MQBindElement(R.id.ll_box)
    ProElement llBox;
    @MQBindElement(R.id.iv_close)
    ProElement ivClose;
    @MQBindElement(R.id.et_keyword)
    ProElement etKeyword;
    @MQBindElement(R.id.ll_tixing)
    ProElement ll_tixing;
    @MQBindElement(R.id.tv_nodata)
    ProElement tv_nodata;
    @MQBindElement(R.id.rv_search_result)
    ProElement rv_search_result;

    ISearchManager searchManager;

    @Override
    protected int onLayout() {
        return R.layout.activity_search_all;
    }

    @Override
    protected void onInit() {
        searchManager = ManagerFactory.instance($).createSearchManager();

        // Top padding is the status bar height plus 12 converted by $.px, so the box starts below
        // the status bar.
        llBox.toView().setPadding(0, $.statusHeight() + $.px(12), 0, 0);
        ivClose.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                finish();
            }
        });

        showSearchKey();

        tv_nodata.visible(View.GONE);
        ll_tixing.visible(View.VISIBLE);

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
                // Example: the user types "a" and then "ab" 100 ms apart. The check for "a" finds
                // the text is now "ab" and sets no flag. The check for "ab", 200 ms later, sees no
                // change and a key that differs from currSearchKey, so one search runs.
                $.util().thread().delayed(200, new ThreadUtils.MQThreadDelayedListener() {
                    @Override
                    public void onFinish() {
                        if(readSearchKey.equals(etKeyword.text())) {
                            if(!currSearchKey.equals(etKeyword.text())) {
                                openSearchKey();
                            }
                        }
                        // searchKey is called after every delay, but it returns at once unless the
                        // flag was set, here or by an earlier check.
                        searchKey();
                    }
                });
            }
        });

        searchAllResultAdapter = new SearchAllResultAdapter($);
        // The adapter starts with an empty list before it is attached to the recycler view.
        searchAllResultAdapter.setDataSource(new ArrayList<SearchAllResultModel>());
        rv_search_result.toMQRecycleView().setLayoutManager(new LinearLayoutManager($.getContext()));
        rv_search_result.toMQRecycleView().setAdapter(searchAllResultAdapter);

    }

    boolean isSearchKey;

    void openSearchKey() {
        isSearchKey = true;
    }

    void closeSearchKey() {
        isSearchKey = false;
    }

    String currSearchKey = "";
    SearchAllResultAdapter searchAllResultAdapter;

    void searchKey() {
        // The flag is cleared before the request, so one opened flag yields at most one search.
        if(!isSearchKey) return;
        closeSearchKey();

        currSearchKey = etKeyword.text();
        if(!$.util().str().isNotBlank(currSearchKey)) {
            rv_search_result.visible(View.GONE);
            ll_tixing.visible(View.VISIBLE);
            return;
        }
        ll_tixing.visible(View.GONE);

        final String searchKey = currSearchKey;
        searchManager.searchAll(currSearchKey, new AsyncManagerListener() {
            @Override
            public void onResult(AsyncManagerResult result) {
                // An answer to an earlier key, arriving after a later search, is dropped.
                if (!searchKey.equals(currSearchKey)) return;
                // Emptying the list first means a failed search shows an empty list rather than
                // the previous results.
                searchAllResultAdapter.setDataSource(new ArrayList<SearchAllResultModel>());
                if(result.isSuccess()) {
                    searchAllResultAdapter.setSearchKey(currSearchKey);
                    List<SearchAllResultModel> list = result.getResult(List.class);
                    searchAllResultAdapter.setDataSource(list);
                }
                searchAllResultAdapter.notifyDataSetChanged();
                rv_search_result.visible(View.VISIBLE);
            }
        });
    }

    public static void open(MQManager $) {
        $.getActivity(BaseMainActivity.class).startActivityAnimate(SearchAllActivity.class);
    }

    /**
     * After 100 ms the keyword field is made focusable and focused, and the soft keyboard is shown
     * for it.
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
