/*
 * Declares the app-level services the managers expose: channel, template paths, URL and HTML
 * opening, permissions, config, version and running-state queries. Calls that wait on the system
 * or network, such as requestPermission and getConfig, report back through an
 * AsyncManagerListener; the rest take no listener.
 */
package com.veldalin.yuwen.manager.app.interfaces;

import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;
import com.veldalin.yuwen.model.common.ShareOptionModel;
import com.veldalin.yuwen.model.response.AppConfigModel;

public interface IAppManager {
    String channel();
    String getTemplatesPath();
    String getTemplatesStaticPath();
    String readSource();
    void openUrl(String url);
    void openUrlInApp(String url, ShareOptionModel share);
    void openUrlInApp(String url);
    void openHtml(String html);
    void openHtml(String html, ShareOptionModel share);
    String getVersionName();
    void requestPermission(String[] permissions, AsyncManagerListener resultListener);
    void getConfig(AsyncManagerListener listener);
    void getConfig(boolean isClear, AsyncManagerListener listener);
    AppConfigModel getCurrentConfig();
    String getMachineCode();
    /**
     * Compares the running version with the config's versions (see AppManager).
     */
    int isAppNewVersion(AppConfigModel appConfig);
    void setAppRunning(boolean running);
    boolean appRunning();
    boolean appRunningForeground();
    void openKefu();
}
