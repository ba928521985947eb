/*
 * Exposes methods that page JavaScript in a WebView can call, through @JavascriptInterface. They
 * open a URL via the app manager, report load done, success or error, and fire any named event on
 * `$`. Each load report registers a listener under a fixed event name and then fires that event at
 * once. The listener looks up the current WebBrowserActivity and stops its refresh indicators; on
 * error it also writes the message into the pull header and footer. A missing activity skips the
 * UI work.
 */
package com.veldalin.yuwen.manager.app.impls;

import android.webkit.JavascriptInterface;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.andview.refreshview.XRefreshViewHeader;
import com.veldalin.yuwen.main.activity.WebBrowserActivity;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.app.interfaces.IAppManager;

import m.query.main.MQManager;
import m.query.manager.MQEventManager;
import m.query.manager.MQJavaScriptManager;

public class JavaScriptManager extends MQJavaScriptManager {
    
    
    /**
     * Created once in the constructor from ManagerFactory and used for every openUrlInApp call.
     */
    IAppManager           appManager;
    
    public JavaScriptManager(MQManager $) {
        super($);
        
        appManager = ManagerFactory.instance($).createAppManager();
    }

    @JavascriptInterface
    public void openUrlInApp(String url){
        appManager.openUrlInApp(url);
    }
    
    @JavascriptInterface
    public void loadDone(){
        // Registration comes before firing, so the fireEvent call just below finds this listener;
        // success and error follow the same order under their own event names.
        $.setEvent("webview_load_done", new MQEventManager.MQEventListener() {
            
            @Override
            public void onEvent(MQEventManager.MQEventOption $event) {
               WebBrowserActivity webBrowserActivity = $.getActivity(WebBrowserActivity.class);
               if(webBrowserActivity!=null){
                   webBrowserActivity.getWebLayout().refreshLoadMoreStop();
               }
            }
        });
        $.fireEvent("webview_load_done",true);
    }
    
    @JavascriptInterface
    public void loadSuccess(){
        $.setEvent("webview_load_success", new MQEventManager.MQEventListener() {
            
            @Override
            public void onEvent(MQEventManager.MQEventOption $event) {
               WebBrowserActivity webBrowserActivity = $.getActivity(WebBrowserActivity.class);
               if(webBrowserActivity!=null){
                   webBrowserActivity.getWebLayout().refreshLoadMoreStop();
               }
            }
        });
        $.fireEvent("webview_load_success",true);
    }
    @JavascriptInterface
    public void loadError(final String message){
        $.setEvent("webview_load_error", new MQEventManager.MQEventListener() {
            
            @Override
            public void onEvent(MQEventManager.MQEventOption $event) {
               WebBrowserActivity webBrowserActivity = $.getActivity(WebBrowserActivity.class);
               if(webBrowserActivity!=null){
                   // Only the error path also calls refreshStop, ending a pull-to-refresh as well
                   // as load-more; done and success stop load-more only.
                   webBrowserActivity.getWebLayout().refreshLoadMoreStop();
                   webBrowserActivity.getWebLayout().refreshStop();
                   setMessage(message);
               }
            }
        });
        $.fireEvent("webview_load_error",true);
    }
    @JavascriptInterface
    public void fireEvent(String eventName){
        $.fireEvent(eventName);
    }
    
    
    void setFooterMessage(String message){
        // Any exception while reaching the footer view, such as a failed view or footer lookup, is
        // caught and printed, so a label failure never propagates back to the JavaScript call.
        try {
            WebBrowserActivity webBrowserActivity = $.getActivity(WebBrowserActivity.class);
            if(webBrowserActivity!=null){
              webBrowserActivity.getWebLayout().toView(XRefreshView.class).getCustomFooterView(XRefreshViewFooter.class).setMessage(message);
          }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    void setHeaderMessage(String message){
        try {
            WebBrowserActivity webBrowserActivity = $.getActivity(WebBrowserActivity.class);
            if(webBrowserActivity!=null){
                webBrowserActivity.getWebLayout().toView(XRefreshView.class).getCustomHeaderView(XRefreshViewHeader.class).setMessage(message);
          }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Header and footer are set separately, each with its own try, so a failure on the header
     * still lets the footer be updated.
     */
    void setMessage(String message){
        setHeaderMessage(message);
        setFooterMessage(message);
    }
}
