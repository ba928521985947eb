/*
 * Shows a web page whose URL arrives in the intent, inside a web layout with refresh, pulling and
 * the progress bar turned off. The layout stays hidden behind a loading overlay until the
 * WebViewClient reports the page finished. A main-frame error recorded by onReceivedError makes
 * onPageFinished show a failure toast instead of revealing the page. Valid links tapped in the
 * page open in a new instance of this activity.
 */
package com.veldalin.yuwen.main.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.andview.refreshview.XRefreshView;
import com.veldalin.yuwen.R;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.widget.web.MQWebLayout;

public class ShiciNextActivity extends BaseMainActivity {

    @MQBindElement(R.id.wl_main)
    MQElement wlMain;

    @Override
    protected int onLayout() {
        return R.layout.activity_shici_next;
    }

    /**
     * Starts true and is reset at each page start, so only an error during the current load
     * counts.
     */
    boolean mIsLoadSuccess = true;


    @Override
    protected void onInit() {
        showNavBar("诗词详解", true);

        wlMain.webResponsive();
        // Turns off refresh and all scroll pulling on the underlying XRefreshView so the page
        // cannot be dragged to reload.
        wlMain.refreshEnable(false);

        wlMain.toView(XRefreshView.class).enablePullUpWhenLoadCompleted(false);
        wlMain.toView(XRefreshView.class).setEnableScrollPullDown(false);
        wlMain.toView(XRefreshView.class).setEnableScrollPullUp(false);

        wlMain.toView(MQWebLayout.class).getProgress().visible(View.GONE);

        wlMain.webAllowOpenUrlInApp();
        wlMain.webLoadUrl(getUrl());
        // Kept hidden until a successful finish makes it visible.
        wlMain.visible(View.GONE);


        openLoading();
        wlMain.toView(MQWebLayout.class).getWebView().webViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // mIsLoadSuccess is set true as the page starts and false by a main-frame error. closeLoading
                // runs on both paths, so the overlay always ends when a page finishes.
                if (mIsLoadSuccess) {
                    onTongji(url);
                    removeWebHtml(view);
                    wlMain.visible(View.VISIBLE);
                } else {
                    $.toast("加载失败");
                }
                closeLoading();
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops this WebView from navigating; invalid URLs return false and
                // load in place.
                if ($.util().url().valid(url)) {
                    open(ShiciNextActivity.this, url);
                    return true;
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mIsLoadSuccess = true;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Errors for sub-resources such as images do not mark the load as failed.
                if (request.isForMainFrame()) mIsLoadSuccess = false;
            }

        });

    }

    public String getUrl() {
        return getIntent().getStringExtra("url");
    }

    void onTongji(String url) {
    }

    public static void open(BaseActivity activity, String url) {
        Intent intent = new Intent(activity, ShiciNextActivity.class);
        intent.putExtra("url", url);
        activity.startActivityAnimate(intent);
    }

}
