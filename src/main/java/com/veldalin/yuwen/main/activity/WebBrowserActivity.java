/*
 * Shows a web page or an HTML string inside a pull-to-refresh web layout under a nav bar with a
 * close button. onInit reads the url and html extras, then wires up the layout's listeners. The
 * refresh listener chooses what to load, and the WebViewClient sends valid links either to the
 * app's in-app opener or to href. href records currentUrl, and enablePull and supportLoadMore then
 * read query parameters and URL fragments to switch pull-down, pull-up and load-more on or off for
 * each page. The back key walks the web history before it closes the activity.
 */
package com.veldalin.yuwen.main.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.core.common.TempFileHelper;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.app.impls.JavaScriptManager;

import java.util.Map;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.widget.web.MQWebLayout;

public class WebBrowserActivity extends BaseMainActivity {
    /**
     * Both extras are optional; onRefresh falls back from currentUrl to the url extra and then to
     * the html extra.
     */
    public static final String STRING_EXTRA_URL = "STRING_EXTRA_URL";
    public static final String STRING_EXTRA_HTML = "STRING_EXTRA_HTML";

    public MQElement getWebLayout() {
        return wlMain;
    }

    @MQBindElement(R.id.wl_main)
    MQElement wlMain;


    /**
     * Created in onInit and registered with the page under the JavaScript name "QM".
     */
    JavaScriptManager javaScriptManager;

    @Override
    protected int onLayout() {
        return R.layout.activity_web_browser;
    }

    @Override
    protected void onInit() {
        showNavBar();
        showNavBarLeftButton(R.mipmap.nav_icon_close, new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {
                finish();
            }
        });
        javaScriptManager = ManagerFactory.instance($).createJavaScriptManager();
        Intent intent = getIntent();
        final String url = intent.getStringExtra(STRING_EXTRA_URL);
        final String html = intent.getStringExtra(STRING_EXTRA_HTML);

        // A typed handle to the same view as wlMain, used for the refresh and paging settings that
        // MQElement does not expose.
        final MQWebLayout wl = wlMain.toView(MQWebLayout.class);

        wl.setRefreshEnable(true);

        wl.setOnPullRefreshListener(new MQWebLayout.MQOnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the load-complete state before a reload; onRefresh then picks its source
                // in order. For example, the first refresh has currentUrl "" and so loads the url
                // extra, but after a link was followed it reloads that link.
                wlMain.toView(MQWebLayout.class).setLoadComplete(false);
                if ($.util().str().isNotBlank(currentUrl))
                    href(currentUrl);
                else if ($.util().str().isNotBlank(url))
                    href(url);
                else
                    wlMain.webLoadHtml(html);
            }

            @Override
            public void onLoadMore(boolean nomoredata) {
                // Paging does not load a new URL; it runs loadData(false) in the current page.
                wlMain.webLoadUrl("javascript:loadData(false);");

            }
        });

        wlMain.webOnLoadFinishListener(new MQWebLayout.OnLoadFinishListener() {
            @Override
            public void onLoadFinish(MQElement e) {
                // The page title is cut to 26 characters to fit the nav bar title.
                String title = wlMain.webTitle();
                setNavBarTitle($.util().str().cut(title, 26));
            }
        });

        // Each image path that the web layout reports is passed to TempFileHelper.addTempFile.
        wlMain.webOnCutImageListener(new MQWebLayout.OnCutImageListener() {
            @Override
            public void onFinish(Uri[] uris) {
                for (Uri uri : uris) {
                    TempFileHelper.addTempFile($.util().file().path($.getContext(), uri));
                }
            }
        });

        wlMain.webJSInterface(javaScriptManager, "QM");


        // onInit never loads the url or html itself; the first content comes from onRefresh, so
        // auto refresh is switched on only after all listeners are set.
        wl.setAutoRefresh(true);

        // Paging for the first page follows the url extra; href repeats this for each page that is
        // followed later.
        supportLoadMore(url);

        wlMain.webViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Valid URLs are handled by the app and true is returned; returning false for
                // anything else lets the WebView load it itself. For example,
                // "...?openNewWindow=1" goes to open, while "openNewWindow=0" or no such parameter
                // stays in this view through href.
                if ($.util().url().valid(url)) {
                    Map<String, String> params = $.util().url().params(url);
                    // 如果链接中有openNewWindow参数，强制在新窗口中打开
                    if (params.containsKey("openNewWindow") && params.get("openNewWindow").equals("1"))
                        open(url);
                    else
                        href(url);
                    return true;
                }
                return false;
            }
        });
    }

    void open(String url) {
        ManagerFactory.instance($).createAppManager().openUrlInApp(url);
    }

    /**
     * Starts empty so the first refresh falls back to the intent extras; only href updates it.
     */
    String currentUrl = "";

    void href(String url) {
        // Must be set before enablePull, which reads currentUrl rather than its argument.
        currentUrl = url;
        wlMain.webLoadUrl(url);
        enablePull();
        supportLoadMore(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of Back is consumed, so that one press triggers one history step.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            webViewBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void webViewBack() {
        if (wlMain.webCanGoBack())
            wlMain.webGoBack();
        else
            finish();
    }


    /**
     * 分页
     */
    void supportLoadMore(String url) {
        // Load more and auto load more are switched on only when enableloadmore is exactly "1";
        // any other value or no such parameter switches both off.
        Map<String, String> params = $.util().url().params(url);

        if (params.containsKey("enableloadmore") && params.get("enableloadmore").equals("1")) {
            wlMain.loadMoreEnable(true);
            wlMain.toView(MQWebLayout.class).setAutoLoadMore(true);
        } else {
            wlMain.loadMoreEnable(false);
            wlMain.toView(MQWebLayout.class).setAutoLoadMore(false);
        }
    }

    void enablePull() {
        Map<String, String> params = $.util().url().params(currentUrl);
        // Pull in both directions is turned off when disablePull is "1" or the URL contains one of
        // these fragments. The URL is lowercased before the fragment checks, so
        // "Group.Portal.Example" still matches.
        if ((params.containsKey("disablePull") && params.get("disablePull").equals("1"))
                || currentUrl.toLowerCase().indexOf("group.portal.example") >= 0
                || currentUrl.toLowerCase().indexOf("/zhuanjia/service/mastercomments") >= 0
                || currentUrl.toLowerCase().indexOf("community.portal.example") >= 0) {
            wlMain.toView(MQWebLayout.class).setEnableScrollPullDown(false);
            wlMain.toView(MQWebLayout.class).setEnableScrollPullUp(false);
        } else {
            wlMain.toView(MQWebLayout.class).setEnableScrollPullDown(true);
            wlMain.toView(MQWebLayout.class).setEnableScrollPullUp(true);
        }
    }
}
