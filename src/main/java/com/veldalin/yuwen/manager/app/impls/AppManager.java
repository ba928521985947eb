/*
 * Provides app-level services: the store channel, in-app browsing, runtime permissions, remote
 * configuration with update checks, and a jump to a customer-service chat. Configuration is
 * fetched from an API keyed by app version and channel and kept in a static field. Every
 * AppManager the factory creates therefore sees the same copy until getConfig(true, ...) clears
 * it. isAppNewVersion compares that configuration's versions against the installed version to
 * choose an update status.
 */
package com.veldalin.yuwen.manager.app.impls;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.veldalin.yuwen.core.config.APIConfig;
import com.veldalin.yuwen.core.config.AppConfig;
import com.veldalin.yuwen.main.activity.BaseMainActivity;
import com.veldalin.yuwen.main.activity.WebBrowserActivity;
import com.veldalin.yuwen.manager.BaseManager;
import com.veldalin.yuwen.manager.app.interfaces.IAppManager;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;
import com.veldalin.yuwen.model.common.ShareOptionModel;
import com.veldalin.yuwen.model.response.AppConfigModel;
import com.veldalin.yuwen.model.response.ResponseApiModel;

import m.query.activity.MQActivity;
import m.query.main.MQManager;
import m.query.manager.MQHttpRequestManager;

public class AppManager extends BaseManager implements IAppManager {
    /**
     * Request code passed to $.requestPermission and matched in the result handler; results
     * carrying any other code are ignored.
     */
    final static int PERMISSION_REQUEST_CODE = 100;
    /**
     * Static so the cache outlives the short-lived instances the factory creates; null means not
     * yet loaded, or cleared.
     */
    private static AppConfigModel currentAppConfig;
    /**
     * Intent extra key under which openUrlInApp stores the URL for WebBrowserActivity.
     */
    public static final String STRING_EXTRA_URL = "STRING_EXTRA_URL";

    public AppManager(MQManager $this) {
        super($this);

    }

    @Override
    public String channel() {
        // If the meta-data still holds the literal placeholder "{APPSTORE_CHANNEL}", a fixed
        // default channel name is returned instead, so the config API gets a concrete channel.
        String channel = $.metaDataApplication("APPSTORE_CHANNEL");
        if(channel.equals("{APPSTORE_CHANNEL}")){
            channel = "小米";
        }
        return channel;
    }

    @Override
    public String getTemplatesPath() {
        return null;
    }

    @Override
    public String getTemplatesStaticPath() {
        return null;
    }

    @Override
    public String readSource() {
        return null;
    }

    @Override
    public void openUrl(String url) {

    }

    @Override
    public void openUrlInApp(String url, ShareOptionModel share) {
        // Both overloads build the same intent: created from the context but started from the
        // current activity.
        Intent intent = new Intent($.getContext(), WebBrowserActivity.class);
        // 传值
        intent.putExtra(STRING_EXTRA_URL, url);
        // 跳转
        $.getActivity().startActivity(intent);
    }

    @Override
    public void openUrlInApp(String url) {
        Intent intent = new Intent($.getContext(), WebBrowserActivity.class);
        // 传值
        intent.putExtra(STRING_EXTRA_URL, url);
        // 跳转
        $.getActivity().startActivity(intent);
    }

    public static final String STRING_EXTRA_HTML = "STRING_EXTRA_HTML";

    @Override
    public void openHtml(String html) {

    }

    @Override
    public void openHtml(String html, ShareOptionModel share) {

    }

    @Override
    public String getVersionName() {
        return null;
    }

    @Override
    public void requestPermission(String[] permissions, final AsyncManagerListener resultListener) {
        // The result handler is installed before the request is made, so the answer coming back
        // through the activity finds it in place. Only grantResults[0] decides the outcome, so
        // with several permissions the first one alone counts. An empty result reports an error.
        $.getActivity(MQActivity.class).setActivityRequestPermissionsResult(new MQActivity.MQOnActivityRequestPermissionsResult() {
            @Override
            public void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                if(requestCode == PERMISSION_REQUEST_CODE){
                    if(grantResults != null && grantResults.length > 0){
                        if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                            resultListener.onResult(AsyncManagerResult.createSuccess());
                        } else {
                            resultListener.onResult(AsyncManagerResult.createError("被拒绝"));
                        }
                    } else {
                        resultListener.onResult(AsyncManagerResult.createError("未知操作"));
                    }
                }
            }
        });

        // 如果版本不低于23
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            $.requestPermission(permissions,PERMISSION_REQUEST_CODE);
        } else {
            // Below API 23, permissions are granted at install time, so success is reported at
            // once without asking; this call then never triggers the handler installed above.
            resultListener.onResult(AsyncManagerResult.createSuccess());
        }

    }

    @Override
    public void getConfig(final AsyncManagerListener listener) {
        // Only an empty cache triggers a network fetch; later calls answer synchronously with the
        // cached object. Two calls made before the first response arrives will both fetch.
        if(currentAppConfig == null){
            String channel =channel();
            String appVersion = $.appVersion();
            // Version and channel fill the template in APIConfig.API_GET_APP_CONFIG, so a
            // different channel or version asks for a different configuration.
            String api = $.util().str().format(APIConfig.API_GET_APP_CONFIG, appVersion, channel);
            $.get(api, new MQHttpRequestManager.MQHttpRequestListener() {

                @Override
                public void onSuccess(MQHttpRequestManager.MQHttpResult result) {

                    ResponseApiModel responseApi = ResponseApiModel.create($, result.getResult());
                    if(responseApi.isSuccess()){
                        currentAppConfig = responseApi.getData(AppConfigModel.class);
                        // A success response without data still caches a default AppConfigModel,
                        // so after any successful fetch the cache is non-null and no refetch
                        // happens.
                        if(currentAppConfig == null) {
                            currentAppConfig = new AppConfigModel($);
                        }
                        callBackSuccessResult(listener,currentAppConfig);
                    } else {
                        // API and transport failures leave the cache null, so the next getConfig
                        // call retries.
                        callBackError(listener, responseApi.getMessage());
                    }
                }

                @Override
                public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                    callBackError(listener);
                }
            });
        } else {
            callBackSuccessResult(listener,currentAppConfig);
        }
    }

    @Override
    public void getConfig(boolean isClear, AsyncManagerListener listener) {
        // Clearing before delegating forces a fresh download; passing false behaves exactly like
        // getConfig(listener).
        if(isClear){
            currentAppConfig = null;
        }
        getConfig(listener);
    }

    @Override
    public AppConfigModel getCurrentConfig() {
        return currentAppConfig;
    }

    @Override
    public String getMachineCode() {
        return null;
    }

    @Override
    public int isAppNewVersion(AppConfigModel appConfig) {
        /**
         * 0 不用更新
         * 1 可以更新
         * 2 强制更新
         */
        if(appConfig == null)
            return AppConfig.VERSION_STATUS_NORMAL;

        String appVersion = $.appVersion();
        String currentVersion = appConfig.getCurrentVersion();
        String updateVersion = appConfig.getUpdateVersion();

        // Example: installed "1.3.5", current "1.4", update "1.3". Since 1.4 is newer, an update
        // exists, but 1.3 is not newer than 1.3.5, so the optional-update status is returned. With
        // update "1.4" instead, the must-update status is returned.
        boolean isCurrentNew = isAppNewVersion(appVersion, currentVersion);
        if(isCurrentNew){
            //当前更新
            boolean isUpdateNew = isAppNewVersion(appVersion, updateVersion);
            if(isUpdateNew){
                //否是大于最低更新版本，需要强制更新
                return AppConfig.VERSION_STATUS_MUST_UPDATE;
            } else {
                return AppConfig.VERSION_STATUS_UPDATE;
            }
        } else {
            // 当前版本是最新的
            return AppConfig.VERSION_STATUS_NORMAL;
        }
    }

    /**
     * 比较版本号
     * @param currentVersion
     * @param newVersion
     * @return
     */
    boolean isAppNewVersion(String currentVersion,String newVersion){
        // Any exception, such as a null argument or a non-numeric segment like "2-beta", makes
        // this return false, which the caller treats as no update.
        try {
            if(currentVersion.equals(newVersion))
                return false;
            String[] currentVersions = currentVersion.split("\\.");
            String[] newVersions = newVersion.split("\\.");
            int array_len = currentVersions.length<newVersions.length?
                    currentVersions.length:newVersions.length;
            for(int i = 0; i < array_len; i++){
                // Segments are compared as integers, so "1.10" counts as newer than "1.9" even
                // though it sorts lower as text.
                if(Integer.parseInt(newVersions[i])>Integer.parseInt(currentVersions[i]))
                    return true;
                else if(Integer.parseInt(newVersions[i])<Integer.parseInt(currentVersions[i]))
                    return false;
            }
            // Equal leading segments: only a longer new version ("1.2.1" against "1.2") is newer.
            return newVersions.length > currentVersions.length;
        }catch (Exception e){
            return false;
        }
    }



    @Override
    public void setAppRunning(boolean running) {

    }

    @Override
    public boolean appRunning() {
        return false;
    }

    @Override
    public boolean appRunningForeground() {
        return false;
    }

    @Override
    public void openKefu() {
        // Without the messaging app installed, the user gets a toast and no intent is sent.
        if(!$.isAppInstalled("com.tencent.mobileqq")){
            $.toast("您没有安装QQ哦，无法跳转到客服QQ");
            return;
        }
        // The fixed number fills the {0} slot of the chat URI, and the view intent is then
        // launched through BaseMainActivity's animated start.
        String qqChatUrl = $.util().str().format("mqqwpa://im/chat?chat_type=crm&uin={0}&version=1","1000000001");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(qqChatUrl));
       $.getActivity(BaseMainActivity.class).startActivityAnimate(intent);
    }
}
