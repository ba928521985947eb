/*
 * Shows up to three HTML sections taken from the base info of a ClockModel passed in the intent.
 * open stores the model under the key "clock", and onInit reads it back. onInit then hides all
 * three sections and reveals only those whose text is not blank, each wrapped in the same asset
 * template.
 */
package com.veldalin.clock.main.activity;

import android.content.Intent;
import android.view.View;

import com.veldalin.clock.model.ClockModel;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.main.activity.BaseMainActivity;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;

public class ClockGuizeActivity extends BaseMainActivity {

    @MQBindElement(R.id.ll_guize)
    ProElement ll_guize;
    @MQBindElement(R.id.wl_guize)
    ProElement wl_guize;

    @MQBindElement(R.id.ll_wenti)
    ProElement ll_wenti;
    @MQBindElement(R.id.wl_wenti)
    ProElement wl_wenti;

    @MQBindElement(R.id.ll_shixiang)
    ProElement ll_shixiang;
    @MQBindElement(R.id.wl_shixiang)
    ProElement wl_shixiang;

    ClockModel clockModel;

    @Override
    protected int onLayout() {
        return R.layout.clock_activity_guize;
    }

    @Override
    protected void onInit() {
        showNavBar("活动规则", true);

        // The activity must be started through open or with a "clock" extra. A missing extra
        // leaves clockModel null, and the calls below would then throw.
        clockModel = (ClockModel) getIntent().getSerializableExtra("clock");

        ll_guize.visible(View.GONE);
        ll_wenti.visible(View.GONE);
        ll_shixiang.visible(View.GONE);

        // The template is read once and reused. replace returns a new string, so each section
        // starts from the unfilled template. For example, the template "<p>{CONTENT}</p>" with
        // guize text "A" gives "<p>A</p>".
        String template = $.readAssetsFile("html/detail.html");

        // A section stays hidden when its text is blank, so a model with no texts shows no
        // sections.
        if ($.util().str().isNotBlank(clockModel.getBaseInfo().getGuize())) {
            ll_guize.visible(View.VISIBLE);
            String content = template.replace("{CONTENT}", clockModel.getBaseInfo().getGuize());
            wl_guize.webLoadHtml(content);
        }

        if ($.util().str().isNotBlank(clockModel.getBaseInfo().getWenti())) {
            ll_wenti.visible(View.VISIBLE);
            String content = template.replace("{CONTENT}", clockModel.getBaseInfo().getWenti());
            wl_wenti.webLoadHtml(content);
        }

        if ($.util().str().isNotBlank(clockModel.getBaseInfo().getShixiang())) {
            ll_shixiang.visible(View.VISIBLE);
            String content = template.replace("{CONTENT}", clockModel.getBaseInfo().getShixiang());
            wl_shixiang.webLoadHtml(content);
        }
    }

    public static void open(MQManager $, ClockModel clockModel) {
        Intent intent = new Intent($.getContext(), ClockGuizeActivity.class);
        intent.putExtra("clock", clockModel);
        $.getActivity(BaseMainActivity.class).startActivityAnimate(intent);
    }
}
