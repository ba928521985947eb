/*
 * Shows the textbook tab fragment in its own activity. onInit shows a nav bar and puts a
 * TabHomeKebenFragment into the fl_main container, and the static open starts the activity with
 * animation from the current BaseMainActivity.
 */
package com.veldalin.yuwen.main.activity;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.main.fragment.TabHomeKebenFragment;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;

public class WenkuActivity extends BaseMainActivity {
    @Override
    protected int onLayout() {
        return R.layout.activity_wenku;
    }

    @Override
    protected void onInit() {
        showNavBar("课本", true);

        // A new fragment is created for each onInit and replaces whatever the container held.
        fl_main.replaceFragment(R.id.fl_main, new TabHomeKebenFragment());
    }

    public static void open(MQManager $) {
        $.getActivity(BaseMainActivity.class).startActivityAnimate(WenkuActivity.class);
    }

    @MQBindElement(R.id.fl_main)
    ProElement fl_main;
}
