/*
 * A transparent overlay that displays the asset page loading.html in a web view. The constructor
 * inflates the layout into this view, binds wvLoading, and then loads the page. It also clears the
 * backgrounds of both the container and the web view.
 */
package com.veldalin.yuwen.main.view;

import android.content.Context;
import android.graphics.Color;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.veldalin.yuwen.R;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;

public class CustomLoadingView extends RelativeLayout {

    @MQBindElement(R.id.wv_loading)
    MQElement wvLoading;

    MQElement $ = new MQElement(this);

    public CustomLoadingView(Context context) {
        super(context);

        $.layoutInflateResId(R.layout.view_custom_loading, $);
        // Binding must follow inflation, because wv_loading is looked up in the inflated layout.
        // It must also precede the uses of wvLoading below.
        $.binder(this);

        $.toView(RelativeLayout.class).setBackgroundColor(Color.TRANSPARENT);

        wvLoading.webResponsive();
        wvLoading.webLoadHtml($.assetsFile("loading.html"));
        wvLoading.toView(WebView.class).setBackgroundColor(Color.TRANSPARENT);
        // Setting the drawable's alpha to 0, on top of the transparent colour, keeps the web view
        // from painting any background.
        wvLoading.toView(WebView.class).getBackground().setAlpha(0);

    }

}
