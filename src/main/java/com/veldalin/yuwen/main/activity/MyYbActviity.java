/*
 * Screen with two tabs, each holding its own PoemDetailedListFragment set to a different
 * TypeConfig type, placed into the tab bar layout of the bound tab_bar_main element.
 */
package com.veldalin.yuwen.main.activity;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.core.config.TypeConfig;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.main.fragment.PoemDetailedListFragment;

import java.util.ArrayList;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;
import m.query.widget.tab.MQTabBarLayout;

public class MyYbActviity extends BaseMainActivity {
    @MQBindElement(R.id.tab_bar_main)
    ProElement tab_bar_main;

    ArrayList<CustomTabEntity> tabs;

    /**
     * The tabs list is created at construction, so it already exists when onInit appends to it.
     */
    public MyYbActviity() {

        tabs = new ArrayList<>();
    }

    public static void open(MQManager manager) {
        manager.getActivity(BaseMainActivity.class).startActivityAnimate(MyYbActviity.class);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_my_yb;
    }

    @Override
    protected void onInit() {
        showNavBar("音频背诵", true);
        getNavBar().hideShadow();
        PoemDetailedListFragment reciteFragment = PoemDetailedListFragment.instance();
        // setType is called before the fragment goes into its tab item, so each fragment carries
        // its type from the start; the two fragments differ only in this value.
        reciteFragment.setType(TypeConfig.DetailedRecite);
        tabs.add(new MQTabBarLayout.MQTabBarItem("我的背诵", 0, 0, reciteFragment));

        PoemDetailedListFragment audioFragment = PoemDetailedListFragment.instance();
        audioFragment.setType(TypeConfig.DetailedPlay);
        tabs.add(new MQTabBarLayout.MQTabBarItem("我的音频", 0, 0, audioFragment));

        tab_bar_main.toView(MQTabBarLayout.class).setItems(tabs);

    }
}
