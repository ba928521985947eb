/*
 * Tests the web screens without any real page load by calling the WebViewClient and
 * WebChromeClient that Robolectric's shadow captured. find walks the window's view tree to reach
 * the WebView. request and ERROR build the failure objects that loadWithError feeds between
 * onPageStarted and onPageFinished, and it reports whether the wl_main layout then shows. One test
 * checks the main page: its script trim, and links opening ShiciNextActivity. Another shows that
 * only a failed main frame hides the page and toasts. The last test opens WebBrowserActivity
 * through AppManager.openUrlInApp and drives its load-more footer, its "QM" script bridge, its
 * links and its back behaviour.
 */
package com.veldalin.yuwen.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.veldalin.yuwen.AppTest;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.app.impls.JavaScriptManager;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import m.query.main.MQManager;

/** The web screens: MainActivity → ShiciNextActivity, and WebBrowserActivity through AppManager.openUrlInApp and its script bridge. */
public class OrphanWebScreensTest extends AppTest {

    /**
     * Starts at the decor view, so the WebView is found whatever layout the screen uses.
     */
    static WebView web(Activity a) {
        return find(a.getWindow().getDecorView());
    }

    /**
     * Depth-first and pre-order: the first WebView met is returned, and null comes back when the
     * tree has none.
     */
    static WebView find(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = find(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    /** The request of a failed load: of the page itself (main frame) or of one of its parts. */
    static WebResourceRequest request(boolean mainFrame) {
        // mainFrame picks between the page address and a stylesheet address on the same site; the
        // other answers are fixed to a plain GET with no headers.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(mainFrame ? "https://m.gushiwen.org/" : "https://m.gushiwen.org/x.css"); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    /**
     * One shared host-lookup failure; it holds no state, so every load can reuse it.
     */
    static final WebResourceError ERROR = new WebResourceError() {
        public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
        public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
    };

    /** A load of screen a whose page itself, or only one of its parts, fails; whether the page then shows. */
    static int loadWithError(Activity a, boolean mainFrame) {
        // Calls arrive in the order of a real failing load: started, error, finished.
        WebView wv = web(a);
        WebViewClient client = shadowOf(wv).getWebViewClient();
        client.onPageStarted(wv, "https://m.gushiwen.org/", null);
        client.onReceivedError(wv, request(mainFrame), ERROR);
        client.onPageFinished(wv, "https://m.gushiwen.org/");
        // Returns a visibility constant to compare with View.GONE or View.VISIBLE.
        return a.findViewById(R.id.wl_main).getVisibility();
    }

    @Test
    public void mainLoadsTheSiteTrimsItAndOpensLinksInShiciNext() {
        MainActivity main = start(MainActivity.class);
        WebView wv = web(main);
        View layout = main.findViewById(R.id.wl_main);
        // The site is loaded at start with JavaScript on, and the layout stays hidden until the
        // page finishes.
        assertEquals("https://m.gushiwen.org/", shadowOf(wv).getLastLoadedUrl());
        assertTrue(wv.getSettings().getJavaScriptEnabled());
        assertEquals(View.GONE, layout.getVisibility());

        WebViewClient client = shadowOf(wv).getWebViewClient();
        // onPageFinished is called directly because no page really loads under Robolectric.
        client.onPageFinished(wv, "https://m.gushiwen.org/");
        assertEquals(View.VISIBLE, layout.getVisibility());
        // the page is trimmed by script: the last step removes the 'dingpai' blocks
        assertEquals("javascript:hideByClass('dingpai');", shadowOf(wv).getLastLoadedUrl());

        String link = "https://m.gushiwen.org/shiwenv_1.aspx";
        // True means the client handled the link itself by starting ShiciNextActivity; the next
        // screen's intent carries the link as "url".
        assertTrue(client.shouldOverrideUrlLoading(wv, link));
        ShiciNextActivity next = next(main, ShiciNextActivity.class);
        WebView nextWv = web(next);
        assertEquals(link, shadowOf(nextWv).getLastLoadedUrl());
        assertEquals("诗词详解", texts(next.getWindow().getDecorView()).get(0));
        WebViewClient nextClient = shadowOf(nextWv).getWebViewClient();
        nextClient.onPageFinished(nextWv, link);
        assertEquals(View.VISIBLE, next.findViewById(R.id.wl_main).getVisibility());
        String link2 = "https://m.gushiwen.org/shiwenv_2.aspx";
        assertTrue(nextClient.shouldOverrideUrlLoading(nextWv, link2));
        assertEquals(link2, next(next, ShiciNextActivity.class).getIntent().getStringExtra("url"));
        // A string that is not a link returns false, leaving it to the WebView.
        assertFalse(nextClient.shouldOverrideUrlLoading(nextWv, "not a link"));
    }

    @Test
    public void aFailedPageStaysHiddenAndSaysSoAFailedPartDoesNot() {
        // ShiciNextActivity takes its address from the "url" extra, so the intent must carry one.
        Intent shici = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ShiciNextActivity.class).putExtra("url", "https://m.gushiwen.org/x.aspx");
        assertEquals(View.GONE, loadWithError(start(ShiciNextActivity.class, shici), true));
        assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, loadWithError(start(MainActivity.class), true));
        assertEquals("加载失败", ShadowToast.getTextOfLatestToast());

        // one image or script of the page fails: the page still shows, and nothing is said
        ShadowToast.reset();
        assertEquals(View.VISIBLE, loadWithError(start(ShiciNextActivity.class, shici), false));
        assertEquals(View.VISIBLE, loadWithError(start(MainActivity.class), false));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void browserFromOpenUrlInAppLoadsPagesAndAnswersItsBridge() {
        String base = System.getProperty("yuwen.api.host");
        // The host property is used as the prefix of every address below.
        String url = base + "portal/page/share_app?enableloadmore=1";
        KouweiActivity from = start(KouweiActivity.class);
        ManagerFactory.instance(new MQManager(from)).createAppManager().openUrlInApp(url);
        WebBrowserActivity browser = next(from, WebBrowserActivity.class);
        idle(50);
        WebView wv = web(browser);
        assertEquals(url, shadowOf(wv).getLastLoadedUrl());

        // the page's title names the screen once it has loaded
        shadowOf(wv).pushEntryToHistory(url);
        shadowOf(wv).getWebChromeClient().onProgressChanged(wv, 100);
        // The expected text is the page title cut with the same util().str().cut(…, 26) call the
        // check compares against.
        assertTrue(texts(browser.getWindow().getDecorView()).contains(new MQManager(browser).util().str().cut(wv.getTitle(), 26)));

        // scrolled to its end, the page is asked for more; the bridge tells when it is done or failed
        XRefreshView refresh = browser.findViewById(R.id.wl_main);
        XRefreshViewFooter footer = refresh.getCustomFooterView(XRefreshViewFooter.class);
        // Reaching the end runs the page's loadData(false) script and shows the footer.
        refresh.notifyLoadMore();
        assertEquals("javascript:loadData(false);", shadowOf(wv).getLastLoadedUrl());
        assertEquals(View.VISIBLE, footer.getVisibility());
        // The bridge is registered under "QM"; calling its methods directly acts as the page
        // would.
        JavaScriptManager bridge = (JavaScriptManager) shadowOf(wv).getJavascriptInterface("QM");
        assertNotNull(bridge);
        bridge.loadDone();
        // Each bridge call is followed by idle before the footer is read, so the footer's change
        // is awaited first.
        idle(50);
        assertEquals(View.GONE, footer.getVisibility());
        bridge.loadError("网络不给力");
        idle(50);
        assertEquals("网络不给力", footer.getText().toString());

        // links: in place, or in a new window when they ask so; the bridge opens one too
        WebViewClient client = shadowOf(wv).getWebViewClient();
        String inPlace = base + "portal/page/share_app?disablePull=1";
        // A plain link loads in the same WebView, and the client reports it handled.
        assertTrue(client.shouldOverrideUrlLoading(wv, inPlace));
        assertEquals(inPlace, shadowOf(wv).getLastLoadedUrl());
        // a pull to refresh there reloads that page, not the first one
        refresh.startRefresh();
        assertEquals(inPlace, shadowOf(wv).getLastLoadedUrl());
        String newWindow = base + "portal/page/share_app?openNewWindow=1";
        // With openNewWindow=1 in the query, the link starts another WebBrowserActivity whose
        // STRING_EXTRA_URL holds the link.
        assertTrue(client.shouldOverrideUrlLoading(wv, newWindow));
        assertEquals(newWindow, next(browser, WebBrowserActivity.class).getIntent().getStringExtra(WebBrowserActivity.STRING_EXTRA_URL));
        String fromPage = base + "portal/page/share_app?from=page";
        bridge.openUrlInApp(fromPage);
        WebBrowserActivity second = next(browser, WebBrowserActivity.class);
        idle(50);
        assertEquals(fromPage, shadowOf(web(second)).getLastLoadedUrl());

        // back with no history closes the screen
        browser.webViewBack();
        assertTrue(browser.isFinishing());
    }
}
