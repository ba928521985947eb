/*
 * Sends app usage events to the StatService analytics SDK. onStartApp configures and starts the
 * SDK and logs the entry event. onOpenHome keeps the last open date in the app property manager so
 * it logs the daily and first-ever open events once each. The onEvent methods forward events only
 * while AppConfig.TIP_SWITCH is on.
 */
package com.veldalin.yuwen.manager.main.impls;

import com.baidu.mobstat.StatService;
import com.veldalin.yuwen.core.config.AppConfig;
import com.veldalin.yuwen.core.config.TongjiConfig;
import com.veldalin.yuwen.manager.BaseManager;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.app.interfaces.IAppPropManager;
import com.veldalin.yuwen.manager.main.interfaces.ITongjiManager;

import m.query.main.MQManager;

public class BaiduTongjiManager extends BaseManager implements ITongjiManager {


    public BaiduTongjiManager(MQManager $) {
        super($);
    }

    @Override
    public void onOpenHome() {


        IAppPropManager appPropManager = ManagerFactory.instance($).createAppPropManager();

        String openappdate = appPropManager.getOpenAppDate();

        // Today's date as yyyy-MM-dd is compared as a plain string with the stored date, so a
        // second open on the same day matches and logs nothing.
        String day = $.util().date().toString($.util().date().now(), "yyyy-MM-dd");

        if ($.util().str().isNotBlank(openappdate)) {
            if (!openappdate.equals(day)) {
                onEvent(TongjiConfig.EVENT_2, TongjiConfig.EVENT_2_LABEL);
                onEvent(TongjiConfig.EVENT_4, TongjiConfig.EVENT_4_LABEL);
                appPropManager.setOpenAppDate(day);
            }
        } else {
            onEvent(TongjiConfig.EVENT_2, TongjiConfig.EVENT_2_LABEL);
            onEvent(TongjiConfig.EVENT_3, TongjiConfig.EVENT_3_LABEL);
            appPropManager.setOpenAppDate(day);
        }

    }

    @Override
    public void onStartApp() {

        String channel = ManagerFactory.instance($).createAppManager().channel();

        com.baidu.mobstat.StatService.setOn($.getContext(), 1);

        // The channel is registered only when statistics are switched on and the app manager
        // returned a channel.
        if (AppConfig.TIP_SWITCH && channel != null) {

            StatService.setAppChannel($.getContext(), channel, true);
        }
        // The entry event below is sent directly rather than through onEvent, so it goes out even
        // when TIP_SWITCH is off.
        StatService.start($.getContext());

        //用户进入APP
        StatService.onEvent($.getContext(), TongjiConfig.EVENT_1, TongjiConfig.EVENT_1_LABEL);
    }

    @Override
    public void onEvent(String id, String label) {
        if (AppConfig.TIP_SWITCH) {
            StatService.onEvent($.getContext(), id, label);
        }
    }

    @Override
    public void onEventStart(String id, String label) {
        if (AppConfig.TIP_SWITCH) {
            StatService.onEventStart($.getContext(), id, label);
        }
    }

    @Override
    public void onEventEnd(String id, String label) {
        if (AppConfig.TIP_SWITCH) {
            StatService.onEventEnd($.getContext(), id, label);
        }
    }
}
