/*
 * Every overload funnels into into, which turns its arguments into Glide RequestOptions and starts
 * the load into the element's ImageView. The int-size variants pass the same value as width and
 * height. The MQSize variants pass separate sides, and the fade-in variants add a cross-fade
 * transition. loadFadeIn(element, url, size) and loadFadeInOverride(element, url, size) end in the
 * same call.
 */
package m.query.manager;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import m.query.main.MQElement;
import m.query.model.MQSize;

/**
 * Glide loads into an element's ImageView. A size limits the decoded image (aspect ratio kept);
 * forceReload bypasses the caches.
 */
public class MQImageRequestManager {

    /**
     * One shared instance; the class keeps no state, so instance() and a directly constructed
     * object behave alike.
     */
    static final MQImageRequestManager INSTANCE = new MQImageRequestManager();

    public static MQImageRequestManager instance() {
        return INSTANCE;
    }

    public void load(MQElement element, String url) {
        into(element, url, 0, 0, 0, false, false);
    }

    public void load(MQElement element, String url, int loadingRes) {
        into(element, url, 0, 0, loadingRes, false, false);
    }

    public void load(MQElement element, String url, MQSize maxSize) {
        into(element, url, maxSize.getWidth(), maxSize.getHeight(), 0, false, false);
    }

    public void loadFadeIn(MQElement element, String url) {
        into(element, url, 0, 0, 0, true, false);
    }

    public void loadFadeIn(MQElement element, String url, int size) {
        into(element, url, size, size, 0, true, false);
    }

    public void loadFadeIn(MQElement element, String url, boolean forceReload) {
        into(element, url, 0, 0, 0, true, forceReload);
    }

    public void loadFadeIn(MQElement element, String url, int size, boolean forceReload) {
        into(element, url, size, size, 0, true, forceReload);
    }

    public void loadFadeInOverride(MQElement element, String url, MQSize size) {
        into(element, url, size.getWidth(), size.getHeight(), 0, true, false);
    }

    public void loadFadeInOverride(MQElement element, String url, int size) {
        into(element, url, size, size, 0, true, false);
    }

    public void loadFadeInOverride(MQElement element, String url, MQSize size, boolean forceReload) {
        into(element, url, size.getWidth(), size.getHeight(), 0, true, forceReload);
    }

    public void loadFadeInOverride(MQElement element, String url, int size, boolean forceReload) {
        into(element, url, size, size, 0, true, forceReload);
    }

    void into(MQElement element, String url, int width, int height, int placeholder, boolean fadeIn, boolean forceReload) {
        ImageView imageView = element.toView(ImageView.class);
        RequestOptions options = new RequestOptions();
        // A bound is applied only when both sides are positive, so a zero in either dimension
        // loads at Glide's default size. For example, new MQSize(0, 300) sets no override.
        if (width > 0 && height > 0) {
            options = options.override(width, height);
        }
        // 0 means no placeholder, because 0 is never a valid resource id.
        if (placeholder != 0) {
            options = options.placeholder(placeholder);
        }
        if (forceReload) {
            options = options.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        if (fadeIn) {
            // Glide.with(imageView) ties the request to the view's lifecycle, and loading into the
            // same view cancels the load already running there.
            Glide.with(imageView).load(url).apply(options).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
        } else {
            Glide.with(imageView).load(url).apply(options).into(imageView);
        }
    }
}
