/*
 * Favorites screen made of five tabs, each holding a TabMyCollectionKeFragment created with its
 * own integer argument and handed with its title to the tab bar layout in the bound tl_main
 * element.
 */
package com.veldalin.yuwen.main.activity;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.main.fragment.TabMyCollectionKeFragment;

import java.util.ArrayList;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;
import m.query.widget.tab.MQTabBarLayout;

public class MyCollectionActivity extends BaseMainActivity {
    @MQBindElement(R.id.tl_main)
    ProElement tl_main;

    ArrayList<CustomTabEntity> tabs;

    public static void open(MQManager manager) {
        manager.getActivity(BaseActivity.class).startActivityAnimate(MyCollectionActivity.class);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_my_collection;
    }

    @Override
    protected void onInit() {
        showNavBar("我的收藏", true);
        getNavBar().hideShadow();

        tabs = new ArrayList<>();
        // Tab position and fragment argument differ: the arguments run 1, 4, 2, 5, 3 down the
        // tabs, so for example the second tab's fragment gets 4; reordering tabs means moving
        // whole lines together with their arguments.
        tabs.add(new MQTabBarLayout.MQTabBarItem("课本列表", 0, 0, TabMyCollectionKeFragment.instance(1)));
        tabs.add(new MQTabBarLayout.MQTabBarItem("课外阅读", 0, 0, TabMyCollectionKeFragment.instance(4)));
        tabs.add(new MQTabBarLayout.MQTabBarItem("作文范文", 0, 0, TabMyCollectionKeFragment.instance(2)));
        tabs.add(new MQTabBarLayout.MQTabBarItem("练笔名句", 0, 0, TabMyCollectionKeFragment.instance(5)));
        tabs.add(new MQTabBarLayout.MQTabBarItem("素材社区", 0, 0, TabMyCollectionKeFragment.instance(3)));
        tl_main.toView(MQTabBarLayout.class).setItems(tabs);

    }
}
