/*
 * Home screen that shows a remote page inside the bound web layout, with pull-to-refresh and the
 * layout's progress bar turned off. The layout stays hidden behind a loading indicator until a
 * page finishes. The WebViewClient tracks main-frame errors in mIsLoadSuccess and, when a page
 * finishes, either reveals the layout or toasts a failure. Link taps with a valid URL open a
 * separate screen instead of navigating inside this one.
 */
package com.veldalin.yuwen.main.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.andview.refreshview.XRefreshView;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.manager.ManagerFactory;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.widget.web.MQWebLayout;

public class MainActivity extends BaseMainActivity {
    @MQBindElement(R.id.wl_main)
    MQElement wlMain;

    /**
     * Set back to true as each page starts, and to false by a main-frame error in onReceivedError.
     */
    boolean mIsLoadSuccess = true;

    @Override
    protected int onLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void onInit() {
        showNavBar("古诗词大全");
        setPressBackTwiceFinishApp(true);

        wlMain.webResponsive();
        wlMain.refreshEnable(false);
        wlMain.toView(XRefreshView.class).enablePullUpWhenLoadCompleted(false);
        wlMain.toView(XRefreshView.class).setEnableScrollPullDown(false);
        wlMain.toView(XRefreshView.class).setEnableScrollPullUp(false);
        wlMain.webAllowOpenUrlInApp();
        wlMain.toView(MQWebLayout.class).getProgress().visible(View.GONE);
        wlMain.webLoadUrl("https://m.gushiwen.org/");
        // Kept hidden until onPageFinished sees a successful load, so a failed page stays out of
        // view behind the toast.
        wlMain.visible(View.GONE);
        openLoading();
        wlMain.toView(MQWebLayout.class).getWebView().webViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (mIsLoadSuccess) {
                    removeWebHtml(view);
                    ManagerFactory.instance($).createTongjiManager().onOpenHome();
                    wlMain.visible(View.VISIBLE);
                } else {
                    $.toast("加载失败");
                }
                closeLoading();
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returning true stops the WebView from loading the URL itself, so valid links
                // always move to ShiciNextActivity; anything failing the check is left for the
                // WebView to load in place.
                if ($.util().url().valid(url)) {
                    ShiciNextActivity.open(MainActivity.this, url);
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mIsLoadSuccess = true;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame errors count; a failing image or script inside an otherwise
                // loaded page leaves the flag true.
                if (request.isForMainFrame()) mIsLoadSuccess = false;
            }
        });
    }
}
