package m.query.manager;

import m.query.main.MQManager;

/**
 * Base of the objects handed to WebView.addJavascriptInterface.
 */
public class MQJavaScriptManager {

    protected MQManager $;

    public MQJavaScriptManager(MQManager $) {
        this.$ = $;
    }
}
