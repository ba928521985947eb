/*
 * Screen with a navigation bar titled "关于我们" that has a back button, and a label showing the app
 * name, " V" and the version. open launches it through the running BaseMainActivity's animated
 * start.
 */
package com.veldalin.yuwen.main.activity;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;

public class AboutActivity extends BaseMainActivity {

    @MQBindElement(R.id.tv_app_name) ProElement tvAppName;

    @Override
    protected int onLayout() {
        return R.layout.activity_about;
    }

    @Override
    protected void onInit() {
        showNavBar("关于我们",true);
        // For example, name "Yuwen" and version "1.0" give "Yuwen V1.0".
        tvAppName.text($.stringResId(R.string.app_name)+" V"+$.appVersion());
    }


    public static void open(MQManager $) {
        $.getActivity(BaseMainActivity.class).startActivityAnimate(AboutActivity.class);
    }


}
