/*
 * Application entry point that, at process start, runs the base class setup and then registers
 * ProElement as the element class, installs a StrictMode VM policy, initialises the file
 * downloader, turns logging on and loads the app configuration.
 */
package com.veldalin.yuwen.main;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.StrictMode;
import android.os.StrictMode.VmPolicy.Builder;

import com.veldalin.yuwen.core.config.AppConfig;
import com.liulishuo.filedownloader.FileDownloader;

import m.query.application.MQApplication;

public class MainApplication extends MQApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        $.binderElementClass(ProElement.class);
        initVmPolicy();
        FileDownloader.setupOnApplicationOnCreate(this);
        $.util().log().enable(true);
        AppConfig.initAppConfig();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    void initVmPolicy(){
        Builder builder = new Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

}
