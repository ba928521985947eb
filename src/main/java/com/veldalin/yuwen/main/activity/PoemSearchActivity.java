/*
 * Sets up a search screen with a header sized to the status bar, a keyword field, a search button
 * and a flow of fixed hot keywords. There are three ways to start a search: tapping the button,
 * pressing the keyboard's search action, or tapping a hot keyword. Each one opens
 * PoemSearchResultActivity with the chosen keyword, and blank input opens nothing. onInit uses the
 * bound fields, so they must already be set when it runs. It focuses the keyword field and shows
 * the soft keyboard after a 500 ms delay. The static open starts SearchAllActivity.
 */
package com.veldalin.yuwen.main.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;

@Deprecated
public class PoemSearchActivity extends BaseMainActivity {

    @MQBindElement(R.id.header_box)
    ProElement header_box;
    @MQBindElement(R.id.tv_seach)
    ProElement tv_seach;
    @MQBindElement(R.id.iv_Back)
    ProElement iv_Back;
    @MQBindElement(R.id.et_keyword)
    ProElement et_keyword;
    @MQBindElement(R.id.flowlayout_hotsearch)
    ProElement flowlayout_hotsearch;

    @Override
    protected void onInit() {
        searchBarInit();
        // The header height is the status bar height plus $.px(64), and the top padding equals the
        // status bar height. For example, with a status bar of 72 and $.px(64) returning 192, the
        // header is 264 tall and its content starts 72 down.
        header_box.height($.statusHeight() + $.px(64));
        header_box.toView().setPadding(0, $.statusHeight(), 0, 0);
        loadHeader();
        iv_Back.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                onBackPressed();
            }
        });
        tv_seach.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // Only text that is not blank opens the results, and the keyword is trimmed before
                // it is passed on.
                if (!TextUtils.isEmpty(et_keyword.text().trim())) {
                    PoemSearchResultActivity.open($, et_keyword.text().trim());
                }
            }
        });

        ((EditText) (et_keyword.toView())).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true only for the search action, so that action is consumed even when
                // the field is blank. Every other action returns false and keeps its default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 搜索
                    if (!TextUtils.isEmpty(et_keyword.text().trim())) {
                        PoemSearchResultActivity.open($, et_keyword.text().trim());
                    }
                    return true;
                }
                return false;
            }
        });

        // The field is made focusable, including in touch mode, before focus is requested, so that
        // requestFocus can take effect.
        et_keyword.toView().setFocusable(true);
        et_keyword.toView().setFocusableInTouchMode(true);
        et_keyword.toView().requestFocus();
        // After 500 ms, the task runs on the Timer's own thread and asks the input method service
        // to show the keyboard for the keyword field.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) et_keyword.toView().getContext().
                        getSystemService(Context.INPUT_METHOD_SERVICE);

                inputManager.showSoftInput(et_keyword.toView(), 0);
            }
        }, 500);
    }

    private void loadHeader() {
        // The same list backs the adapter and the click listener, so a tag's position is its index
        // in this list.
        final List<String> hotKeywords = new ArrayList<>();
        hotKeywords.add("李白");
        hotKeywords.add("苏轼");
        hotKeywords.add("李清照");
        hotKeywords.add("杜甫");
        hotKeywords.add("白居易");
        hotKeywords.add("王维");
        hotKeywords.add("刘永");
        hotKeywords.add("孟浩然");
        ((TagFlowLayout) flowlayout_hotsearch.toView()).setAdapter(new TagAdapter<String>(hotKeywords) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from($.getContext()).inflate(R.layout.item_search_keyword_textview, parent, false);
                tv.setText(s);
                return tv;
            }
        });
        ((TagFlowLayout) flowlayout_hotsearch.toView()).setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The position reported by TagFlowLayout indexes hotKeywords, because the adapter
                // was built from this list.
                String keyword = hotKeywords.get(position);
                PoemSearchResultActivity.open($, keyword);
                // Returning true marks the tag click as handled.
                return true;
            }
        });
    }

    /**
     * Starts SearchAllActivity with the animated start of the BaseActivity held by the manager.
     */
    public static void open(MQManager $) {
        $.getActivity(BaseActivity.class).startActivityAnimate(SearchAllActivity.class);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_poem_search;
    }
}
