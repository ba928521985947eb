/*
 * Wraps a single Android View in a chainable object whose setters return this, inheriting helpers
 * such as element, px, colorResId, imageRequest and getActivity from MQManager. Most operations
 * first test the wrapped view's runtime type with instanceof. On a mismatch, setters silently do
 * nothing and getters fall back to neutral values such as 0, an empty string, false or null. Web
 * calls accept either a plain WebView or an MQWebLayout, forwarding the latter to the layout's own
 * web view. Layout calls edit the view's LayoutParams in place and reapply them, and every
 * animation helper funnels into animate, which always holds the final frame.
 */
package m.query.main;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.flyco.tablayout.CommonTabLayout;

import java.util.List;

import m.query.manager.MQJavaScriptManager;
import m.query.manager.MQProgressBarManager;
import m.query.model.MQMargin;
import m.query.model.MQSize;
import m.query.widget.base.MQFragmentScrollable;
import m.query.widget.base.MQImageView;
import m.query.widget.base.MQNavBar;
import m.query.widget.base.MQRecyclerView;
import m.query.widget.refresh.MQRefreshLayout;
import m.query.widget.tab.MQTabBarLayout;
import m.query.widget.web.MQWebLayout;

public class MQElement extends MQManager {

    /**
     * The wrapped view, assigned by the constructor; it is package-private so add can read another
     * wrapper's view directly.
     */
    View elem;

    /**
     * The view must be non-null here, because its Context is fetched and handed to MQManager
     * before the field is assigned.
     */
    public MQElement(View elem) {
        super(elem.getContext());
        this.elem = elem;
    }

    public View toView() {
        return this.elem;
    }

    /**
     * The cast is unchecked: elemClass only fixes T and no type test is made, so a mismatch
     * surfaces as ClassCastException where the caller uses the result as T.
     */
    public <T extends View> T toView(Class<T> elemClass) {
        if (elem != null) {
            return (T) elem;
        } else
            return null;
    }

    /**
     * When elem is not a ViewGroup, the cast inserted for toView's result throws
     * ClassCastException here; childCount and childAt rely on catching it.
     */
    public ViewGroup toViewGroup() {
        if (elem != null)
            return toView(ViewGroup.class);
        else
            return null;
    }

    /**
     * Compares exact runtime classes, so a subclass of viewClass yields false; the element must be
     * non-null.
     */
    public boolean isView(Class<View> viewClass) {
        return this.elem.getClass().equals(viewClass);
    }

    //click 开始==============================================================

    public MQElement click(MQOnClickListener onClickListener) {
        if (elem != null) {
            // Each call replaces the previous click listener. setOnClickListener also makes the
            // view clickable, even when onClickListener is null; in that case clicks are accepted
            // but do nothing. The callback receives this wrapper, not the raw View.
            elem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onClickListener != null) {
                        onClickListener.onClick(MQElement.this);
                    }
                }
            });
        }
        return this;
    }

    public MQElement click() {
        if (elem != null) {
            // performClick runs the installed listener synchronously, so a handler set via
            // click(listener) fires before this returns.
            elem.performClick();
        }
        return this;
    }

    /**
     * Callback form used by click(listener); its argument is the wrapper that installed it.
     */
    public interface MQOnClickListener {
        void onClick(MQElement elem);
    }

    //longClick 开始==============================================================

    public MQElement longClick(MQOnLongClickListener onLongClickListener) {
        if (elem != null) {
            // Returning false when no listener is given leaves the long press unconsumed, so the
            // framework may go on with other handling such as a context menu.
            elem.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (onLongClickListener != null) {
                        return onLongClickListener.onLongClick(MQElement.this);
                    } else {
                        return false;
                    }
                }
            });
        }
        return this;
    }

    public MQElement longClick() {
        if (elem != null) {
            elem.performLongClick();
        }
        return this;
    }

    public interface MQOnLongClickListener {
        /**
         * The boolean result is passed back to the framework as the consumed flag.
         */
        boolean onLongClick(MQElement elem);
    }

    //textView 开始==============================================================
    public Button toButton() {
        // Returns null for any other view type, including a TextView that is not a Button.
        if (elem instanceof Button) {
            return (Button) elem;
        } else {
            return null;
        }
    }

    /**
     * Returns 0 for non-TextView elements, but 0 is also the value of Gravity.NO_GRAVITY, so the
     * result cannot tell the two cases apart.
     */
    public int gravity() {
        if (elem instanceof TextView) {
            return ((TextView) elem).getGravity();
        } else {
            return 0;
        }
    }

    public MQElement gravity(int gravity) {
        if (elem instanceof TextView) {
            ((TextView) elem).setGravity(gravity);
        }
        return this;
    }

    /**
     * Listeners accumulate: each call adds another TextWatcher and none are removed here.
     */
    public MQElement textChanged(TextWatcher textWatcher) {
        if (elem instanceof TextView) {
            ((TextView) elem).addTextChangedListener(textWatcher);
        }
        return this;
    }

    public TextView toTextView() {
        if (elem instanceof TextView) {
            return (TextView) elem;
        } else {
            return null;
        }
    }

    /**
     * Returns an empty string, not null, for views that are not TextViews; toString flattens the
     * text, so spans are lost.
     */
    public String text() {
        if (elem instanceof TextView) {
            TextView textView = (TextView) elem;
            return textView.getText().toString();
        } else {
            return "";
        }
    }

    public MQElement text(CharSequence charSequence) {
        if (elem instanceof TextView) {
            TextView textView = (TextView) elem;
            textView.setText(charSequence);
        }
        return this;
    }

    public MQElement text(String text) {
        if (elem instanceof TextView) {
            TextView textView = (TextView) elem;
            textView.setText(text);
        }
        return this;
    }

    /**
     * resId is a string resource id, not literal text; a number meant as text is resolved as a
     * resource and can throw Resources.NotFoundException.
     */
    public MQElement text(int resId) {
        if (elem instanceof TextView) {
            TextView textView = (TextView) elem;
            textView.setText(resId);
        }
        return this;
    }

    /**
     * Resolves the colour resource through the inherited colorResId, then applies it via
     * textColor, where the TextView check happens.
     */
    public MQElement textColorResId(int textColorResId) {
        return this.textColor(this.colorResId(textColorResId));
    }

    public MQElement textColor(int textColor) {
        if (elem instanceof TextView) {
            TextView textView = (TextView) elem;
            textView.setTextColor(textColor);
        }
        return this;
    }

    /**
     * TextView.setTextSize(float) reads the value as scaled pixels (sp), while textSize() below
     * returns raw pixels; with density 2 and font scale 1, textSize(14) makes textSize() return
     * 28.
     */
    public MQElement textSize(float textSize) {
        if (elem instanceof TextView) {
            TextView textView = (TextView) elem;
            textView.setTextSize(textSize);
        }
        return this;
    }

    /**
     * Returns 0 for non-TextViews.
     */
    public float textSize() {
        if (elem instanceof TextView) {
            TextView textView = (TextView) elem;
            return textView.getTextSize();
        }
        return 0;
    }

    //imageView======================================================imageView========


    public MQElement loadImage(String imgUrl, int loadingImageResId) {
        // Loading is delegated to imageRequest with this wrapper, not the ImageView, as the
        // target, and only when the element is an ImageView; other views are left untouched.
        if (elem != null && elem instanceof ImageView) {
            this.imageRequest().load(this, imgUrl, loadingImageResId);
        }
        return this;
    }

    public MQElement loadImage(String imgUrl, MQSize maxSize) {
        if (elem != null && elem instanceof ImageView) {
            this.imageRequest().load(this, imgUrl, maxSize);
        }
        return this;
    }

    public MQElement loadImage(String imgUrl) {
        if (elem != null && elem instanceof ImageView) {
            this.imageRequest().load(this, imgUrl);
        }
        return this;
    }

    public MQElement loadImageFadeIn(String url) {
        if (elem != null && elem instanceof ImageView) {
            this.imageRequest().loadFadeIn(this, url);
        }
        return this;
    }

    public MQElement loadImageFadeIn(String url, int size) {
        if (elem != null && elem instanceof ImageView) {
            this.imageRequest().loadFadeIn(this, url, size);
        }
        return this;
    }

    public MQElement loadImageFadeInOverride(String url, MQSize size) {
        if (elem != null && elem instanceof ImageView) {
            this.imageRequest().loadFadeInOverride(this, url, size);
        }
        return this;
    }

    public MQElement loadImageFadeInOverride(String url, int size) {
        if (elem != null && elem instanceof ImageView) {
            this.imageRequest().loadFadeInOverride(this, url, size);
        }
        return this;
    }

    /**
     * necessarilyReload is forwarded unchanged; its effect is decided by imageRequest's loader.
     */
    public MQElement loadImageFadeIn(String url, boolean necessarilyReload) {
        if (elem != null && elem instanceof ImageView) {
            this.imageRequest().loadFadeIn(this, url, necessarilyReload);
        }
        return this;
    }

    public MQElement loadImageFadeIn(String url, int size, boolean necessarilyReload) {
        if (elem != null && elem instanceof ImageView) {
            this.imageRequest().loadFadeIn(this, url, size, necessarilyReload);
        }
        return this;
    }

    public MQElement loadImageFadeInOverride(String url, MQSize size, boolean necessarilyReload) {
        if (elem != null && elem instanceof ImageView) {
            this.imageRequest().loadFadeInOverride(this, url, size, necessarilyReload);
        }
        return this;
    }

    public MQElement loadImageFadeInOverride(String url, int size, boolean necessarilyReload) {
        if (elem != null && elem instanceof ImageView) {
            this.imageRequest().loadFadeInOverride(this, url, size, necessarilyReload);
        }
        return this;
    }

    /**
     * Returns 0 for non-ImageViews; ImageView itself reports Integer.MAX_VALUE when no maximum was
     * set.
     */
    public int maxWidth() {
        if (elem != null && elem instanceof ImageView) {
            ImageView imageView = (ImageView) elem;
            return imageView.getMaxWidth();
        }
        return 0;
    }

    public int maxHeight() {
        if (elem != null && elem instanceof ImageView) {
            ImageView imageView = (ImageView) elem;
            return imageView.getMaxHeight();
        }
        return 0;
    }

    /**
     * ImageView applies a maximum only while adjustViewBounds is true; autoSize sets that flag for
     * this reason.
     */
    public MQElement maxWidth(int maxWidth) {
        if (elem != null && elem instanceof ImageView) {
            ImageView imageView = (ImageView) elem;
            imageView.setMaxWidth(maxWidth);
        }
        return this;
    }

    public MQElement maxHeight(int maxHeight) {
        if (elem != null && elem instanceof ImageView) {
            ImageView imageView = (ImageView) elem;
            imageView.setMaxHeight(maxHeight);
        }
        return this;
    }

    /**
     * maxSize must be non-null; each half goes through the ImageView-checked setters, so nothing
     * happens on other views.
     */
    public MQElement maxSize(MQSize maxSize) {
        maxHeight(maxSize.getHeight());
        maxWidth(maxSize.getWidth());
        return this;
    }

    /**
     * Enables adjustViewBounds first so the limits set by maxSize actually constrain the measured
     * size while the aspect ratio is kept. For example, a 400x200 image in a wrap_content
     * ImageView limited to 200x200 measures about 200x100.
     */
    public MQElement autoSize(MQSize maxSize) {
        if (elem != null && elem instanceof ImageView) {
            ImageView imageView = (ImageView) elem;
            imageView.setAdjustViewBounds(true);
            maxSize(maxSize);
        }
        return this;
    }

    public MQElement adjustViewBounds(boolean adjustViewBounds) {
        if (elem != null && elem instanceof ImageView) {
            ImageView imageView = (ImageView) elem;
            imageView.setAdjustViewBounds(adjustViewBounds);
        }
        return this;
    }

    public boolean adjustViewBounds() {
        if (elem != null && elem instanceof ImageView) {
            ImageView imageView = (ImageView) elem;
            return imageView.getAdjustViewBounds();
        }
        return false;
    }

    public MQElement scaleType(ImageView.ScaleType scaleType) {
        if (elem != null && elem instanceof ImageView) {
            ImageView imageView = (ImageView) elem;
            imageView.setScaleType(scaleType);
        }
        return this;
    }

    /**
     * Returns null rather than a default ScaleType for non-ImageViews.
     */
    public ImageView.ScaleType scaleType() {
        if (elem != null && elem instanceof ImageView) {
            ImageView imageView = (ImageView) elem;
            return imageView.getScaleType();
        }
        return null;
    }

    public MQImageView toMQImageView() {
        if (elem instanceof MQImageView) {
            return (MQImageView) elem;
        }
        return null;
    }

    public ImageView toImageView() {
        if (elem instanceof ImageView) {
            return (ImageView) elem;
        }
        return null;
    }

    /**
     * A resId of 0 clears the image by setting a null bitmap instead of resolving resource 0.
     * MQImageView is checked first so it uses its own imageResource method; plain ImageViews use
     * setImageResource.
     */
    public MQElement image(int resId) {
        if (elem instanceof MQImageView) {
            MQImageView mqImageView = (MQImageView) elem;
            if (resId == 0) {
                mqImageView.setImageBitmap(null);
            } else {
                mqImageView.imageResource(resId);
            }
        } else if (elem instanceof ImageView) {
            ImageView imageView = (ImageView) elem;
            if (resId == 0) {
                imageView.setImageBitmap(null);
            } else {
                imageView.setImageResource(resId);
            }
        }
        return this;
    }

    /**
     * A null drawable is ignored, so this overload cannot clear the image; image(0) does that.
     */
    public MQElement image(Drawable drawable) {
        if (elem instanceof ImageView) {
            ImageView imageView = (ImageView) elem;
            if (drawable != null) {
                imageView.setImageDrawable(drawable);
            }
        }
        return this;
    }

    /**
     * Null bitmaps are ignored, leaving the current image in place.
     */
    public MQElement image(Bitmap bitmap) {
        if (elem instanceof MQImageView) {
            MQImageView mqImageView = (MQImageView) elem;
            if (bitmap != null) {
                mqImageView.imageBitmap(bitmap);
            }
        } else if (elem instanceof ImageView) {
            ImageView imageView = (ImageView) elem;
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
        return this;
    }

    ////////////////////////////////////////////////WebView
    public WebView toWebView() {
        if (elem instanceof WebView) {
            return (WebView) elem;
        }
        return null;
    }

    public MQWebLayout toMQWebLayout() {
        if (elem instanceof MQWebLayout) {
            return (MQWebLayout) elem;
        }
        return null;
    }

    /**
     * With hide true the layout's progress element is set to GONE, with false to VISIBLE; other
     * views are ignored.
     */
    public MQElement webHideProgress(boolean hide) {
        if (elem instanceof MQWebLayout) {
            toMQWebLayout().getProgress().visible(hide ? View.GONE : View.VISIBLE);
        }
        return this;
    }

    /**
     * Handles a plain WebView directly and forwards to the MQWebLayout's inner web view; any other
     * element is left unchanged.
     */
    public MQElement webChromeClient(WebChromeClient webChromeClient) {
        if (elem instanceof WebView) {
            WebView webView = (WebView) elem;
            webView.setWebChromeClient(webChromeClient);
        } else if (elem instanceof MQWebLayout) {
            MQWebLayout webLayout = (MQWebLayout) elem;
            webLayout.getWebView().webChromeClient(webChromeClient);
        }
        return this;
    }

    public MQElement webViewClient(WebViewClient webViewClient) {
        if (elem instanceof WebView) {
            WebView webView = (WebView) elem;
            webView.setWebViewClient(webViewClient);
        } else if (elem instanceof MQWebLayout) {
            MQWebLayout webLayout = (MQWebLayout) elem;
            webLayout.getWebView().webViewClient(webViewClient);
        }
        return this;
    }

    public MQElement webAllowOpenUrlInApp() {
        if (elem instanceof WebView) {
            WebView webView = (WebView) elem;
            // Replaces any client set earlier through webViewClient. Returning false from
            // shouldOverrideUrlLoading tells the WebView to load every navigated URL itself rather
            // than hand it to another app.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return false;
                }
            });
        } else if (elem instanceof MQWebLayout) {
            MQWebLayout webLayout = (MQWebLayout) elem;
            webLayout.getWebView().webAllowOpenUrlInApp();
        }
        return this;
    }

    /**
     * Returns null for views that are neither a WebView nor an MQWebLayout, so callers must check
     * before changing settings.
     */
    public WebSettings webSettings() {
        if (elem instanceof WebView) {
            WebView webView = (WebView) elem;
            return webView.getSettings();
        } else if (elem instanceof MQWebLayout) {
            MQWebLayout webLayout = (MQWebLayout) elem;
            return webLayout.getWebView().webSettings();
        }
        return null;
    }

    public MQElement webCookie(String url, String cookie) {
        if (elem instanceof WebView || elem instanceof MQWebLayout) {
            // createInstance must run before CookieSyncManager.getInstance below, which otherwise
            // throws IllegalStateException. CookieManager is process-wide, so the cookie applies
            // to every WebView in the app; the instanceof test only gates the call.
            CookieSyncManager.createInstance(this.getActivity());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setCookie(url, cookie);
            CookieSyncManager.getInstance().sync();
        }
        return this;
    }

    /**
     * Sets UTF-8 as default encoding, the single-column layout algorithm, JavaScript and DOM
     * storage. For an MQWebLayout the inner call's result is returned instead of this, so a chain
     * continues on that object; the other web methods that return from their layout branch behave
     * the same way.
     */
    public MQElement webResponsive() {
        if (elem instanceof WebView) {
            WebView webView = (WebView) elem;
            webView.getSettings().setDefaultTextEncodingName("utf-8");
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
        } else if (elem instanceof MQWebLayout) {
            MQWebLayout webLayout = (MQWebLayout) elem;
            return webLayout.getWebView().webResponsive();
        }
        return this;
    }

    public MQElement webGoForward() {
        if (elem instanceof WebView) {
            WebView webView = (WebView) elem;
            webView.goForward();
        } else if (elem instanceof MQWebLayout) {
            MQWebLayout webLayout = (MQWebLayout) elem;
            return webLayout.getWebView().webGoForward();
        }
        return this;
    }

    public boolean webCanGoForward() {
        if (elem instanceof WebView) {
            WebView webView = (WebView) elem;
            return webView.canGoForward();
        } else if (elem instanceof MQWebLayout) {
            MQWebLayout webLayout = (MQWebLayout) elem;
            return webLayout.getWebView().webCanGoForward();
        }
        return false;
    }

    public MQElement webGoBack() {
        if (elem instanceof WebView) {
            WebView webView = (WebView) elem;
            webView.goBack();
        } else if (elem instanceof MQWebLayout) {
            MQWebLayout webLayout = (MQWebLayout) elem;
            return webLayout.getWebView().webGoBack();
        }
        return this;
    }

    /**
     * Returns an empty string for views that are neither a WebView nor an MQWebLayout.
     */
    public String webTitle() {
        if (elem instanceof WebView) {
            WebView wv = (WebView) elem;
            return wv.getTitle();
        } else if (elem instanceof MQWebLayout) {
            MQWebLayout webLayout = (MQWebLayout) elem;
            return webLayout.getWebView().webTitle();
        } else {
            return "";
        }
    }

    public boolean webCanGoBack() {
        if (elem instanceof WebView) {
            WebView webView = (WebView) elem;
            return webView.canGoBack();
        } else if (elem instanceof MQWebLayout) {
            MQWebLayout webLayout = (MQWebLayout) elem;
            return webLayout.getWebView().webCanGoBack();
        }
        return false;
    }

    /**
     * Exposes javaScriptManager to page scripts under the global name jsAtName. The platform makes
     * it visible only after the next page load, so call this before webLoadUrl.
     */
    public MQElement webJSInterface(MQJavaScriptManager javaScriptManager, String jsAtName) {
        if (elem instanceof WebView) {
            WebView webView = (WebView) elem;
            webView.addJavascriptInterface(javaScriptManager, jsAtName);
        } else if (elem instanceof MQWebLayout) {
            MQWebLayout webLayout = (MQWebLayout) elem;
            return webLayout.getWebView().webJSInterface(javaScriptManager, jsAtName);
        }
        return this;
    }

    /**
     * For an MQWebLayout the layout's own loadUrl is called, not its inner web view's, unlike the
     * other web methods.
     */
    public MQElement webLoadUrl(String url) {
        if (this.elem instanceof WebView) {
            WebView webView = (WebView) elem;
            webView.loadUrl(url);
        } else if (elem instanceof MQWebLayout) {
            MQWebLayout webLayout = (MQWebLayout) elem;
            webLayout.loadUrl(url);
        }
        return this;
    }

    /**
     * Loads the HTML with base URL about:blank, MIME type text/html, UTF-8 encoding and no history
     * URL, so relative links in the markup resolve against about:blank.
     */
    public MQElement webLoadHtml(String html) {
        return this.webLoadHtml("about:blank", html, "text/html", "utf-8", null);
    }

    /**
     * loadDataWithBaseURL takes the content as plain text, so html needs no percent or Base64
     * encoding.
     */
    public MQElement webLoadHtml(String baseUrl, String html, String mimeType, String encoding, String historyUrl) {
        if (elem instanceof WebView) {
            WebView webView = (WebView) elem;
            webView.loadDataWithBaseURL(baseUrl, html, mimeType, encoding, historyUrl);
        } else if (elem instanceof MQWebLayout) {
            MQWebLayout webLayout = (MQWebLayout) elem;
            return webLayout.getWebView().webLoadHtml(baseUrl, html, mimeType, encoding, historyUrl);
        }
        return this;
    }

    /**
     * The listener setters act only on an MQWebLayout; a plain WebView is ignored. The cast
     * through toView follows the instanceof test.
     */
    public MQElement webOnLoadFinishListener(MQWebLayout.OnLoadFinishListener listener) {
        if (elem instanceof MQWebLayout) {
            toView(MQWebLayout.class).setOnLoadFinishListener(listener);
        }
        return this;
    }

    public MQElement webOnCutImageListener(MQWebLayout.OnCutImageListener listener) {
        if (elem instanceof MQWebLayout) {
            toView(MQWebLayout.class).setOnCutImageListener(listener);
        }
        return this;
    }

    public MQElement webOnPullRefreshListener(MQWebLayout.MQOnPullRefreshListener listener) {
        if (elem instanceof MQWebLayout) {
            toView(MQWebLayout.class).setOnPullRefreshListener(listener);
        }
        return this;
    }

    public MQRefreshLayout toRefreshLayout() {
        if (elem instanceof MQRefreshLayout) {
            return (MQRefreshLayout) elem;
        } else {
            return null;
        }
    }

    /**
     * The refresh methods act only on an XRefreshView and ignore every other element.
     */
    public MQElement scrollPullDownEnable(boolean enable) {
        if (elem != null && elem instanceof XRefreshView) {
            XRefreshView xRefreshView = (XRefreshView) elem;
            xRefreshView.setEnableScrollPullDown(enable);
        }
        return this;
    }

    public MQElement pullUpWhenLoadCompletedEnable(boolean enable) {
        if (elem != null && elem instanceof XRefreshView) {
            XRefreshView xRefreshView = (XRefreshView) elem;
            xRefreshView.enablePullUpWhenLoadCompleted(enable);
        }
        return this;
    }

    public MQElement scrollPullUpEnable(boolean enable) {
        if (elem != null && elem instanceof XRefreshView) {
            XRefreshView xRefreshView = (XRefreshView) elem;
            xRefreshView.setEnableScrollPullUp(enable);
        }
        return this;
    }

    /**
     * Toggles only pull-to-load, leaving pull-to-refresh as it is.
     */
    public MQElement loadMoreEnable(boolean enable) {
        if (elem != null && elem instanceof XRefreshView) {
            XRefreshView xRefreshView = (XRefreshView) elem;
            xRefreshView.setPullLoadEnable(enable);
        }

        return this;
    }

    /**
     * Sets both pull-to-load and pull-to-refresh, so refreshEnable(false) also turns off loading
     * more; call loadMoreEnable(true) afterwards to keep that one.
     */
    public MQElement refreshEnable(boolean enable) {
        if (elem != null && elem instanceof XRefreshView) {
            XRefreshView xRefreshView = (XRefreshView) elem;
            xRefreshView.setPullLoadEnable(enable);
            xRefreshView.setPullRefreshEnable(enable);
        }
        return this;
    }

    public MQElement refreshLoadMoreDone() {
        if (elem != null && elem instanceof XRefreshView) {
            XRefreshView xRefreshView = (XRefreshView) elem;
            xRefreshView.setLoadComplete(true);
        }
        return this;
    }

    public MQElement refreshLoadMoreStop() {
        if (elem != null && elem instanceof XRefreshView) {
            XRefreshView xRefreshView = (XRefreshView) elem;
            xRefreshView.stopLoadMore();
        }
        return this;
    }

    public MQElement refreshStop() {
        if (elem != null && elem instanceof XRefreshView) {
            XRefreshView xRefreshView = (XRefreshView) elem;
            xRefreshView.stopRefresh();
        }
        return this;
    }

    public RecyclerView toRecycleView() {
        if (elem instanceof RecyclerView) {
            return (RecyclerView) elem;
        }
        return null;
    }

    /**
     * No type test is made: the cast inserted for toView's result throws ClassCastException for
     * any other view, whereas the other converters return null.
     */
    public MQRecyclerView toMQRecycleView() {
        return toView(MQRecyclerView.class);
    }

    ///////////////////////////////////////////////////////////////////////////////////////进度条
    public MQElement progressMax(int progressMax) {
        // Sets the maximum directly on the ProgressBar, and later progress values are measured
        // against it; with max 200, progress 50 fills a quarter.
        if (elem != null && elem instanceof ProgressBar) {
            ProgressBar progressBar = toView(ProgressBar.class);
            progressBar.setMax(progressMax);
        }
        return this;
    }

    /**
     * Defaults to the animated path.
     */
    public MQElement progress(int progress) {
        return progress(progress, true);
    }

    public MQElement progress(int progress, boolean hasAnimator) {
        if (elem != null && elem instanceof ProgressBar) {

            // The update, with or without animation, is carried out by
            // MQProgressBarManager.instance(this); only the ProgressBar test happens here.
            MQProgressBarManager.instance(this).progress(progress, hasAnimator);
        }
        return this;
    }

    /**
     * animMillis is forwarded to the manager unchanged.
     */
    public MQElement progress(int progress, int animMillis) {
        if (elem != null && elem instanceof ProgressBar) {
            MQProgressBarManager.instance(this).progress(progress, animMillis);
        }
        return this;
    }

    public ProgressBar toProgressBar() {
        if (elem != null && elem instanceof ProgressBar) {
            return toView(ProgressBar.class);
        }
        return null;
    }

    public Toolbar toToolbar() {
        // Like the converters that follow, returns null unless the element is an instance of the
        // requested type, then casts through toView.
        if (elem != null && elem instanceof Toolbar) {
            return toView(Toolbar.class);
        } else {
            return null;
        }
    }

    public MQNavBar toNavBar() {
        if (elem != null && elem instanceof MQNavBar) {
            return toView(MQNavBar.class);
        } else {
            return null;
        }
    }

    public CommonTabLayout toCommonTabLayout() {
        if (elem != null && elem instanceof CommonTabLayout) {
            return toView(CommonTabLayout.class);
        } else {
            return null;
        }
    }

    public MQTabBarLayout toTabBarLayout() {
        if (elem != null && elem instanceof MQTabBarLayout) {
            return toView(MQTabBarLayout.class);
        } else {
            return null;
        }
    }

    public MQElement bindScrollable(List<Fragment> fragments, int currentIndex) {
        if (elem instanceof MQFragmentScrollable) {
            MQFragmentScrollable scrollable = (MQFragmentScrollable) elem;
            // Hands the fragments and starting index to MQFragmentScrollable.setFragments; nothing
            // happens on other views.
            scrollable.setFragments(fragments, currentIndex);
        }
        return this;
    }

    public MQElement bindScrollable(List<Fragment> fragments, List<String> pageViewTitles, int currentIndex) {
        if (elem instanceof MQFragmentScrollable) {
            MQFragmentScrollable scrollable = (MQFragmentScrollable) elem;
            scrollable.setFragments(fragments, pageViewTitles, currentIndex);
        }
        return this;
    }

    public MQFragmentScrollable toMQFragmentScrollable() {
        if (elem instanceof MQFragmentScrollable) {
            return (MQFragmentScrollable) elem;
        }
        return null;
    }


    /**
     * Alias of find.
     */
    public MQElement id(int resId){
        return find(resId);
    }

    /**
     * findViewById searches the element itself and its descendants and returns null when no view
     * has resId; that null is passed to the inherited element helper. Returns null outright when
     * elem is null.
     */
    public MQElement find(int resId) {
        if (elem != null) {
            return element(elem.findViewById(resId));
        }
        return null;
    }

    /**
     * elem must be non-null; unlike most getters there is no null check here.
     */
    public ViewGroup.LayoutParams getLayoutParams() {
        return elem.getLayoutParams();
    }

    public MQElement setLayoutParams(ViewGroup.LayoutParams params) {
        elem.setLayoutParams(params);
        return this;
    }

    /**
     * Run this, or let a layout pass happen, before width() and height(), which read measured
     * values.
     */
    public MQElement measure(int widthMeasureSpec, int heightMeasureSpec) {
        if (elem != null) {
            elem.measure(widthMeasureSpec, heightMeasureSpec);
        }
        return this;
    }

    /**
     * Returns the measured width in pixels, which is 0 until the view has been measured; it is not
     * the LayoutParams width that width(int) sets.
     */
    public int width() {
        return this.elem.getMeasuredWidth();
    }

    /**
     * Sets LayoutParams.width in raw pixels, with no dp conversion because isDP is false;
     * width(200) stores 200.
     */
    public MQElement width(int width) {
        return size(true, width, false);
    }

    public int height() {
        return this.elem.getMeasuredHeight();
    }

    public MQElement height(int height) {
        return size(false, height, false);
    }

    /**
     * Writes either LayoutParams.width or height. The inherited px helper converts the value only
     * when isDP is true and size is positive, so 0 and negative constants such as MATCH_PARENT
     * (-1) and WRAP_CONTENT (-2) pass through unchanged. Nothing happens when the view has no
     * LayoutParams yet.
     */
    public MQElement size(boolean isWidth, int size, boolean isDP) {


        if (elem != null) {
            ViewGroup.LayoutParams layoutParams = elem.getLayoutParams();
            if (layoutParams != null) {
                if (size > 0) {
                    if (isDP) {
                        size = px(size);
                    }
                }


                if (isWidth) {

                    layoutParams.width = size;

                } else {
                    layoutParams.height = size;
                }
                // Reapplying the params and calling requestLayout makes the parent remeasure with
                // the new value; editing the fields alone would not start a layout pass.
                elem.setLayoutParams(layoutParams);
                elem.requestLayout();
            }
        }
        return this;
    }

    /**
     * size must be non-null; both dimensions are copied as raw pixels without dp conversion.
     */
    public MQElement size(MQSize size) {
        if (elem != null) {
            ViewGroup.LayoutParams layoutParams = elem.getLayoutParams();
            if (layoutParams != null) {

                layoutParams.width = size.getWidth();
                layoutParams.height = size.getHeight();


                elem.setLayoutParams(layoutParams);
                elem.requestLayout();
            }
        }
        return this;
    }

    /**
     * Reports the LayoutParams values, which may be MATCH_PARENT or WRAP_CONTENT rather than
     * pixels. Without LayoutParams, the new MQSize is returned untouched.
     */
    public MQSize size() {
        MQSize size = new MQSize();
        if (elem != null) {
            ViewGroup.LayoutParams layoutParams = elem.getLayoutParams();
            if (layoutParams != null) {
                size.setWidth(layoutParams.width);
                size.setHeight(layoutParams.height);
            }

        }

        return size;
    }

    /**
     * Each single-side setter reads all four margins, changes one side and writes them back, so
     * the other sides are kept. When the params are not MarginLayoutParams, margins() gives a
     * fresh MQMargin and margins(margin) does nothing.
     */
    public MQElement marginLeft(int left) {
        MQMargin margin = this.margins();
        margin.setLeft(left);
        this.margins(margin);
        return this;
    }

    public MQElement marginRight(int right) {
        MQMargin margin = this.margins();
        margin.setRight(right);
        this.margins(margin);
        return this;
    }

    public MQElement marginTop(int top) {
        MQMargin margin = this.margins();
        margin.setTop(top);
        this.margins(margin);
        return this;
    }

    public MQElement marginBottom(int bottom) {
        MQMargin margin = this.margins();
        margin.setBottom(bottom);
        this.margins(margin);
        return this;
    }

    /**
     * Shifts the view by adding to its left and top margins. For example, margins of left 10 and
     * top 20 with move(5, -3) become left 15 and top 17. The right and bottom margins are
     * untouched.
     */
    public MQElement move(int x, int y) {
        MQMargin margin = this.margins();
        margin.setLeft(margin.getLeft() + x);
        margin.setTop(margin.getTop() + y);
        this.margins(margin);
        return this;
    }

    /**
     * A null margin is replaced by a new MQMargin whose fields supply all four sides. Missing
     * LayoutParams, or params without margin support, leave the view unchanged.
     */
    public MQElement margins(MQMargin margin) {
        if (margin == null) {
            margin = new MQMargin();
        }
        ViewGroup.LayoutParams params = this.elem.getLayoutParams();
        if (params == null) {
            return this;
        }
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) params;
            marginLayoutParams.setMargins(margin.getLeft(), margin.getTop(), margin.getRight(), margin.getBottom());
            // Reassigning the params through setLayoutParams triggers a new layout so the margins
            // take effect.
            this.setLayoutParams(marginLayoutParams);
        }
        return this;
    }

    /**
     * Builds a new MQMargin from the current values, so changing it does not alter the view until
     * it is passed to margins(MQMargin).
     */
    public MQMargin margins() {
        MQMargin margin = new MQMargin();
        ViewGroup.LayoutParams params = this.elem.getLayoutParams();
        if (params == null) {
            return margin;
        }
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) params;
            margin = new MQMargin(marginLayoutParams.leftMargin, marginLayoutParams.topMargin, marginLayoutParams.rightMargin, marginLayoutParams.bottomMargin);
            this.setLayoutParams(marginLayoutParams);
        }
        return margin;
    }

    /**
     * Passes null to element when the view has no parent, for instance before it is added to a
     * layout.
     */
    public MQElement parent() {
        ViewParent parent = this.elem.getParent();
        return this.element(parent != null ? (View) parent : null);
    }

    /**
     * The element must wrap a ViewGroup, because the cast here has no type test; removeAllChild
     * below has the same precondition.
     */
    public MQElement remove(MQElement element) {
        ((ViewGroup) this.toView()).removeView(element.toView());
        return this;
    }

    public MQElement removeAllChild() {
        ((ViewGroup) this.toView()).removeAllViews();
        return this;
    }

    /**
     * Returns null instead of this when the element is not a ViewGroup, so a chained call after it
     * would throw NullPointerException. The child's view is read straight from its elem field.
     */
    public MQElement add(MQElement element, ViewGroup.LayoutParams layoutParams) {
        if (elem != null && elem instanceof ViewGroup) {
            ((ViewGroup) elem).addView(element.elem, layoutParams);
        } else {
            return null;
        }
        return this;
    }

    public MQElement add(MQElement element) {
        if (elem != null && elem instanceof ViewGroup) {
            ((ViewGroup) elem).addView(element.elem);
        } else {
            return null;
        }
        return this;
    }

    /**
     * index follows ViewGroup.addView: -1 appends, and a value beyond the child count throws
     * IndexOutOfBoundsException.
     */
    public MQElement add(MQElement element, int index) {
        if (elem != null && elem instanceof ViewGroup) {
            ((ViewGroup) elem).addView(element.elem, index);
        } else {
            return null;
        }
        return this;
    }

    /**
     * Wraps the raw view via element and reuses the wrapper overload; that overload's null result
     * is discarded, so this returns this in every case.
     */
    public MQElement add(View view, ViewGroup.LayoutParams layoutParams) {
        this.add(element(view), layoutParams);
        return this;
    }

    public MQElement add(View view) {
        this.add(element(view));
        return this;
    }

    /**
     * Any exception, including the ClassCastException from toViewGroup when the element is not a
     * ViewGroup, becomes 0.
     */
    public int childCount() {
        try {
            return this.toViewGroup().getChildCount();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Exceptions map to null. An index outside 0 to childCount-1 makes getChildAt return null,
     * which is then passed to element.
     */
    public MQElement childAt(int index) {
        try {
            return this.element(this.toViewGroup().getChildAt(index));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Null while the view is not attached to a window.
     */
    public IBinder windowToken() {
        return this.elem.getWindowToken();
    }

    /**
     * setEnabled affects only this view, not its children.
     */
    public MQElement enable(boolean enable) {
        if (this.elem != null) {
            this.elem.setEnabled(enable);
        }
        return this;
    }

    public boolean enable() {
        if (this.elem != null) {
            return this.elem.isEnabled();
        }
        return false;
    }

    public MQElement clickable(boolean clickable) {
        if (this.elem != null) {

            this.elem.setClickable(clickable);
        }
        return this;
    }

    public boolean clickable() {
        if (this.elem != null) {
            return this.elem.isClickable();
        }
        return false;
    }

    public MQElement visible(int visibility) {
        if (this.elem != null) {
            this.elem.setVisibility(visibility);
        }
        return this;
    }

    /**
     * Returns GONE when there is no view, so a missing view reads as hidden.
     */
    public int visible() {
        if (this.elem != null) {
            return this.elem.getVisibility();
        } else {
            return View.GONE;
        }
    }

    public MQElement tag(Object tag) {
        if (this.elem != null) {
            this.elem.setTag(tag);
        }
        return this;
    }

    public Object tag() {
        if (this.elem != null) {
            return this.elem.getTag();
        }
        return null;
    }


    /**
     * Receives the wrapper along with the platform Animation for each phase; animate, fadeIn and
     * fadeOut use it.
     */
    public interface MQAnimationListener {
        void onAnimationStart(MQElement elem, Animation animation);

        void onAnimationRepeat(MQElement elem, Animation animation);

        void onAnimationEnd(MQElement elem, Animation animation);
    }


    /**
     * With a listener, clearOnEnd true clears the animation at its end before the listener's
     * onAnimationEnd runs, so the view drops back to its untransformed drawing. Without a listener
     * the clearOnEnd flag has no effect. View animations move only the drawing, not the layout bounds
     * or touch area.
     */
    public MQElement animate(Animation animation, long duration, MQAnimationListener animationListener, boolean clearOnEnd) {
        if (animationListener != null) {
            // setAnimationListener replaces any listener already on the animation object, so
            // reusing one Animation across calls keeps only the latest.
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    animationListener.onAnimationStart(MQElement.this, animation);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    animationListener.onAnimationRepeat(MQElement.this, animation);

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (clearOnEnd) {
                        clearAnimate();
                    }
                    animationListener.onAnimationEnd(MQElement.this, animation);
                }
            });
        }
        // Fill-after is forced on for every animation, so the end frame stays drawn until
        // clearAnimate runs.
        animation.setFillAfter(true);

        // The duration is written onto the passed animation, overriding any value it had. A
        // duration of 0 jumps straight to the end frame, which opacity relies on.
        animation.setDuration(duration);
        // startAnimation replaces any animation already running on the view.
        this.elem.startAnimation(animation);
        return this;
    }

    /**
     * Drops the running or held animation, so the view is drawn at its real layout position and
     * alpha again.
     */
    public MQElement clearAnimate() {
        this.elem.clearAnimation();
        return this;
    }


    /**
     * The arguments are passed in TranslateAnimation's order (fromX, toX, fromY, toY), as pixel
     * offsets from the view's own position; slide(0, 100, 0, 0, ...) moves the drawing 100 px
     * right.
     */
    public MQElement slide(int startX, int endX, int startY, int endY, long duration, MQAnimationListener animationListener, boolean clearOnEnd) {
        TranslateAnimation translateAnimation = new TranslateAnimation(startX, endX, startY, endY);
        this.animate(translateAnimation, duration, animationListener, clearOnEnd);
        return this;
    }

    /**
     * x is the horizontal end offset; a negative value moves the drawing left.
     */
    public MQElement slideLeft(int x, long duration, MQAnimationListener animationListener, boolean clearOnEnd) {
        TranslateAnimation a = new TranslateAnimation(0, x, 0, 0);
        this.animate(a, duration, animationListener, clearOnEnd);
        return this;
    }


    /**
     * A positive y moves the drawing down by y pixels from its layout position.
     */
    public MQElement slideDown(int y, long duration, MQAnimationListener animationListener, boolean clearOnEnd) {
        TranslateAnimation a = new TranslateAnimation(0, 0, 0, y);
        this.animate(a, duration, animationListener, clearOnEnd);

        return this;
    }

    /**
     * The Boolean is unboxed when passed on, so a null clearOnEnd throws NullPointerException.
     */
    public MQElement fade(float fromAlpha, float toAlpha, long duration, MQAnimationListener animationListener, Boolean clearOnEnd) {
        AlphaAnimation a = new AlphaAnimation(fromAlpha, toAlpha);
        this.animate(a, duration, animationListener, clearOnEnd);
        return this;
    }

    /**
     * Runs a zero-length AlphaAnimation from 0 to alpha, so with fill-after the view is drawn at
     * alpha at once. View.getAlpha is not changed, and clearAnimate removes the effect.
     */
    public MQElement opacity(float alpha) {
        AlphaAnimation a = new AlphaAnimation(0, alpha);
        return this.animate(a, 0, null, false);
    }

    /**
     * Passes clearOnEnd false, so the final alpha is held by fill-after until clearAnimate is called.
     * The view is made visible only when the animation starts.
     */
    public MQElement fadeIn(float alpha, long duration, MQAnimationListener animationListener) {
        // alpha is the end opacity; the animation starts from 0.
        AlphaAnimation a = new AlphaAnimation(0, alpha);
        return this.animate(a, duration, new MQAnimationListener() {
            @Override
            public void onAnimationStart(MQElement elem, Animation animation) {
                visible(View.VISIBLE);

                if (animationListener != null) {
                    animationListener.onAnimationStart(elem, animation);
                }
            }

            @Override
            public void onAnimationRepeat(MQElement elem, Animation animation) {
                if (animationListener != null) {
                    animationListener.onAnimationRepeat(elem, animation);
                }
            }

            @Override
            public void onAnimationEnd(MQElement elem, Animation animation) {

                if (animationListener != null) {
                    animationListener.onAnimationEnd(elem, animation);
                }
            }
        }, false);
    }

    /**
     * Passes clearOnEnd true, so the animation is cleared before the view is set to GONE and the
     * caller's listener is told.
     */
    public MQElement fadeOut(float alpha, long duration, MQAnimationListener animationListener) {
        // alpha is the start opacity, and the fade ends at 0.
        AlphaAnimation a = new AlphaAnimation(alpha, 0);
        return this.animate(a, duration, new MQAnimationListener() {
            @Override
            public void onAnimationStart(MQElement elem, Animation animation) {
                if (animationListener != null) {
                    animationListener.onAnimationStart(elem, animation);
                }
            }

            @Override
            public void onAnimationRepeat(MQElement elem, Animation animation) {
                if (animationListener != null) {
                    animationListener.onAnimationRepeat(elem, animation);
                }
            }

            @Override
            public void onAnimationEnd(MQElement elem, Animation animation) {
                visible(View.GONE);
                if (animationListener != null) {
                    animationListener.onAnimationEnd(elem, animation);
                }
            }
        }, true);
    }

    /**
     * A resId of 0 is ignored, so this overload cannot clear the background; background(null) does
     * that.
     */
    public MQElement background(int resId) {
        if (this.elem != null && resId != 0) {
            this.elem.setBackgroundResource(resId);
        }
        return this;
    }


    /**
     * setBackground needs API level 16 or later; a null drawable removes the background.
     */
    public MQElement background(Drawable drawable) {
        if (this.elem != null) {
            this.elem.setBackground(drawable);
        }
        return this;
    }


    public MQElement backgroundColor(int color) {
        if (this.elem != null) {
            this.elem.setBackgroundColor(color);
        }
        return this;
    }

    /**
     * Resolves the colour resource through the inherited colorResId before applying it.
     */
    public MQElement backgroundColorResId(int colorResId) {
        if (this.elem != null) {
            this.elem.setBackgroundColor(this.colorResId(colorResId));
        }
        return this;
    }

    /**
     * Precondition: the background must be null or a ColorDrawable, because the cast has no type
     * test. A null background gives 0, which is also the value of fully transparent black.
     */
    public int backgroundColor() {
        if (this.elem != null) {
            ColorDrawable colorDrawable = (ColorDrawable) this.elem.getBackground();
            if (colorDrawable == null) {
                return 0;
            }
            return colorDrawable.getColor();
        }
        return 0;
    }

    /**
     * Positions the view directly in parent coordinates; the parent's next layout pass can
     * overwrite these bounds.
     */
    public MQElement layout(int left, int top, int right, int bottom) {
        if (this.elem != null) {
            this.elem.layout(left, top, right, bottom);
        }
        return this;
    }

    /**
     * Returns the edge relative to the parent, which is 0 before the first layout.
     */
    public int left() {
        if (this.elem != null) {
            return this.elem.getLeft();
        }
        return 0;
    }

    /**
     * setLeft and the matching setters below change one edge of the current bounds and, like
     * layout, last only until the next layout pass.
     */
    public MQElement left(int left) {
        if (this.elem != null) {
            this.elem.setLeft(left);
        }
        return this;
    }

    public int right() {
        if (this.elem != null) {
            return this.elem.getRight();
        }
        return 0;
    }

    public MQElement right(int right) {
        if (this.elem != null) {
            this.elem.setRight(right);
        }
        return this;
    }

    public int top() {
        if (this.elem != null) {
            return this.elem.getTop();
        }
        return 0;
    }

    public MQElement top(int top) {
        if (this.elem != null) {
            this.elem.setTop(top);
        }
        return this;
    }

    public int bottom() {
        if (this.elem != null) {
            return this.elem.getBottom();
        }
        return 0;
    }

    public MQElement bottom(int bottom) {
        if (this.elem != null) {
            this.elem.setBottom(bottom);
        }
        return this;
    }
}
