/*
 * Wraps a WebView in XRefreshView so that pulling down reloads the page, unless a pull listener
 * takes over. The chrome client drives the progress bar, and when progress reaches 100 it ends the
 * refresh and reports that the load finished. It answers file inputs by picking and cropping a
 * gallery image through the shared MQManager. Pull-up loading is off from the start. getWebView
 * and getProgress return MQElement wrappers made once in the constructor.
 */
package m.query.widget.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.andview.refreshview.XRefreshView;

import java.io.File;
import java.io.FileOutputStream;

import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.manager.MQPickImageManager;

/**
 * A pull-to-refresh WebView with a thin progress bar on top. Progress, load finish and file
 * chooser go through this layout's own WebChromeClient, so screens may replace the WebViewClient.
 */
public class MQWebLayout extends XRefreshView {

    public interface OnLoadFinishListener {
        void onLoadFinish(MQElement webLayout);
    }

    public interface OnCutImageListener {
        void onFinish(Uri[] uris);
    }

    public interface MQOnPullRefreshListener {
        void onRefresh();

        void onLoadMore(boolean noMoreData);
    }

    MQManager $;
    WebView webView;
    FrameLayout progressBox;
    ProgressBar progressBar;
    MQElement webElement;
    MQElement progressElement;
    OnLoadFinishListener onLoadFinishListener;
    OnCutImageListener onCutImageListener;
    MQOnPullRefreshListener onPullRefreshListener;

    public MQWebLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        $ = new MQManager(context);
        setPullLoadEnable(false);
        FrameLayout box = new FrameLayout(context);
        webView = new WebView(context);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new ChromeClient());
        box.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The box shows the bar while a page loads; hiding the bar itself (getProgress()) hides it for good.
        progressBox = new FrameLayout(context);
        // Hidden until the first progress report below 100.
        progressBox.setVisibility(GONE);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBox.addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The bar sits over the page's top edge in a $.px(2) strip instead of pushing the page
        // down.
        box.addView(progressBox, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, $.px(2), Gravity.TOP));
        addView(box);
        webElement = $.element(webView);
        progressElement = $.element(progressBar);

        setXRefreshViewListener(new XRefreshViewListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                if (onPullRefreshListener != null) {
                    // With a listener set the page is not reloaded here; the refresh still ends in
                    // onProgressChanged only when some load reaches 100.
                    onPullRefreshListener.onRefresh();
                } else {
                    webView.reload();
                }
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                if (onPullRefreshListener != null) {
                    onPullRefreshListener.onLoadMore(isSilence);
                } else {
                    // Without a listener, load-more ends at once.
                    stopLoadMore();
                }
            }
        });
    }

    class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            progressBar.setProgress(newProgress);
            // Any value below 100 shows the bar and 100 hides it, so reports of 30 then 100 show
            // it and then hide it.
            progressBox.setVisibility(newProgress < 100 ? VISIBLE : GONE);
            if (newProgress >= 100) {
                // The refresh ends on every completed load, whether or not a pull started it.
                stopRefresh();
                if (onLoadFinishListener != null) {
                    onLoadFinishListener.onLoadFinish($.element(MQWebLayout.this));
                }
            }
        }

        /**
         * An image is picked from the gallery, cropped and handed to the page as a file in the
         * cache directory.
         */
        @Override
        public boolean onShowFileChooser(WebView view, final ValueCallback<Uri[]> callback, FileChooserParams params) {
            $.pickPhoto(new MQManager.MQOnPickImageListener() {
                @Override
                public void onResult(Uri uri) {
                    // Each path answers the callback exactly once, null for a cancelled pick, as
                    // WebView expects for every chooser it opens.
                    if (uri == null) {
                        callback.onReceiveValue(null);
                        return;
                    }
                    $.cropPhoto(uri, new MQPickImageManager.MQOnCropPhotoListener() {
                        @Override
                        public void onResult(Bitmap bitmap) {
                            // A failed crop gives null, which the page receives as no file, and
                            // the cut-image listener is not told.
                            Uri[] uris = bitmap == null ? null : new Uri[]{saveImage(bitmap)};
                            callback.onReceiveValue(uris);
                            if (uris != null && onCutImageListener != null) {
                                onCutImageListener.onFinish(uris);
                            }
                        }
                    });
                }
            });
            // Returning true tells the WebView that this client will deliver the result through
            // the callback.
            return true;
        }
    }

    Uri saveImage(Bitmap bitmap) {
        // The millisecond timestamp in the name puts each crop in its own file in the app's cache
        // directory.
        File file = new File(getContext().getCacheDir(), "cut_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90; write errors are printed rather than thrown.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Uri.fromFile(file);
    }

    public MQElement getWebView() {
        return webElement;
    }

    public MQElement getProgress() {
        return progressElement;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void setRefreshEnable(boolean enable) {
        setPullRefreshEnable(enable);
    }

    public void setOnPullRefreshListener(MQOnPullRefreshListener listener) {
        onPullRefreshListener = listener;
    }

    public void setOnLoadFinishListener(OnLoadFinishListener listener) {
        onLoadFinishListener = listener;
    }

    public void setOnCutImageListener(OnCutImageListener listener) {
        onCutImageListener = listener;
    }
}
