/*
 * Builds a three-tab screen. The first tab lists items for the "cid" passed in the launching
 * intent, and the other two tabs are both KewaiListFragment instances. When the first tab's
 * fragment reports a finished load, its PostModel's grade and level are copied into both other
 * fragments, each with a different type, so the second and third tabs get their filters from the
 * first tab's load. open starts this screen with the cid extra.
 */
package com.veldalin.yuwen.main.activity;

import android.content.Intent;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.core.config.TypeConfig;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.main.fragment.KebenListFragment;
import com.veldalin.yuwen.main.fragment.KewaiListFragment;
import com.veldalin.yuwen.model.response.PostModel;

import java.util.ArrayList;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;
import m.query.widget.tab.MQTabBarLayout;

public class KebenActivity extends BaseMainActivity{


    KebenListFragment kebenListFragment;
    /**
     * Two instances of the same fragment class, told apart only by the type set in the load
     * listener below: PostKewai for one and PostZuowen for the other.
     */
    KewaiListFragment kewaiListFragment,zuowenListFragment;

    @MQBindElement(R.id.tabView_main)
    ProElement tabView_main;
    ArrayList<CustomTabEntity> tabViewChildList;
    @Override
    protected int onLayout() {
        return R.layout.activity_keben;
    }

    @Override
    protected void onInit() {
        showNavBar("课本列表",true);
        kebenListFragment = new KebenListFragment();
        // A missing "cid" extra yields 0.
        kebenListFragment.setCid(this.getIntent().getIntExtra("cid",0));
        kewaiListFragment = new KewaiListFragment();
        zuowenListFragment = new KewaiListFragment();
        tabViewChildList = new ArrayList<>();
        // Tab items have empty titles and a selected and an unselected icon each; the order they
        // are added to the list sets the tab order.
        MQTabBarLayout.MQTabBarItem kebenItem = new MQTabBarLayout.MQTabBarItem("",
                R.mipmap.icon_keben_select,R.mipmap.icon_keben_no,kebenListFragment);
        MQTabBarLayout.MQTabBarItem kewaiItem = new MQTabBarLayout.MQTabBarItem("",
                R.mipmap.icon_kewai_select,R.mipmap.icon_kewai_no,kewaiListFragment);
        MQTabBarLayout.MQTabBarItem zuowenItem = new MQTabBarLayout.MQTabBarItem("",
                R.mipmap.icon_zuowen_select,R.mipmap.icon_zuowen_no,zuowenListFragment);
        tabViewChildList.add(kebenItem);
        tabViewChildList.add(kewaiItem);
        tabViewChildList.add(zuowenItem);

        // Runs on each finished load of the first tab, so a later load overwrites the grade, type
        // and level already set on the other two tabs.
        kebenListFragment.setOnLoadFinishListener(new KebenListFragment.OnLoadFinishListener() {
            @Override
            public void onLoadFinish(PostModel postModel) {
                kewaiListFragment.setGrade(postModel.getGrade());
                kewaiListFragment.setType(TypeConfig.PostKewai);
                kewaiListFragment.setLevel(postModel.getLevel());
                zuowenListFragment.setGrade(postModel.getGrade());
                zuowenListFragment.setType(TypeConfig.PostZuowen);
                zuowenListFragment.setLevel(postModel.getLevel());
            }
        });
        tabView_main.toTabBarLayout()
                .setItems(tabViewChildList);
    }

    public static void open(MQManager $,int cid){
        Intent intent = new Intent($.getContext(),KebenActivity.class);
        // Stored under the same key that onInit reads.
        intent.putExtra("cid",cid);
        $.getActivity(BaseMainActivity.class).startActivityAnimate(intent);
    }
}
