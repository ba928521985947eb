/*
 * A header that shows learning totals and a remote report page. onInit first configures wv_main.
 * setData then writes the total days, the total duration and its unit into their labels. It also
 * asks BaseManager for an authorized URL of APIConfig.PAGE_LEARN_REPORT and loads that URL into
 * the web view when the request succeeds.
 */
package com.veldalin.yuwen.main.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.core.config.APIConfig;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.manager.BaseManager;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;
import com.veldalin.yuwen.model.response.LearnInfoModel;

import m.query.annotation.MQBindElement;
import m.query.widget.base.MQLinearLayout;

public class LearnHeaderView extends MQLinearLayout {

    @MQBindElement(R.id.wv_main)
    ProElement wv_main;
    @MQBindElement(R.id.tv_day)
    ProElement tv_day;
    @MQBindElement(R.id.tv_time)
    ProElement tv_time;
    @MQBindElement(R.id.tv_time_unit)
    ProElement tv_time_unit;

    public LearnHeaderView(Context context) {
        super(context);
    }

    public LearnHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LearnHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(LearnInfoModel model) {
        // Each label is null-checked, so setData tolerates unbound views, but model itself must be
        // non-null. Numbers become text by concatenating them with an empty string, so a day count
        // of 12 shows as "12".
        if (tv_day != null) tv_day.text(model.getTotalDay() + "");
        if (tv_time != null) tv_time.text(model.getTotalDuration() + "");
        if (tv_time_unit != null) tv_time_unit.text(model.getUnit());

        // 加载远端的HTML
        BaseManager.instance($).authUrl(APIConfig.PAGE_LEARN_REPORT, new AsyncManagerListener() {
            @Override
            public void onResult(AsyncManagerResult result) {
                // On failure nothing is loaded and the web view keeps its previous content.
                if (result.isSuccess()) {
                    String url = result.getResult().toString();
                    wv_main.webLoadUrl(url);
                }
            }
        });
    }

    @Override
    public int onLayout() {
        return R.layout.view_learn_header;
    }

    @Override
    public void onInit() {
        // Configures wv_main once, so that report URLs loaded later by setData use these settings.
        wv_main.webAllowOpenUrlInApp();
        wv_main.webResponsive();
    }
}
