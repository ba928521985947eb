/*
 * Lets the user pick one of four learning stages, each a row with an icon found by a resource name
 * built from its number. A tap stores the choice right away in the app properties, fires
 * "updatecards" and redraws the selection. The nav bar's Save text only fires "updatejieduan" and
 * closes the screen. open starts it with the animated transition.
 */
package com.veldalin.yuwen.main.activity;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.manager.ManagerFactory;

import m.query.main.MQElement;
import m.query.main.MQManager;

public class JieDuanActivity extends BaseMainActivity {
    @Override
    protected void onInit() {
        showNavBar("学习阶段",true);
        navTitleBar.toNavBar().setRightText("保存");
        navTitleBar.toNavBar().setRightTextClickListener(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // The choice is already saved by the time Save is tapped. Save only tells
                // listeners to refresh and then closes the screen.
                $.fireEvent("updatejieduan");
                finish();
            }
        });
        initSelect();
    }

    void initSelect(){
        // Rows and icons are looked up by name, ll_jieduan_1 to ll_jieduan_4 and iv_jieduan_1 to
        // iv_jieduan_4, so the layout must define all four pairs.
        for(int i=0;i<4;i++){
            int ll_jieduan = $.resource("ll_jieduan_" + (i + 1), "id");
            int iv_jieduan = $.resource("iv_jieduan_" + (i + 1), "id");
            // A final copy of the loop index for the listener. Tapping the third row (i = 2)
            // stores stage 3.
            final int j = i;
            $.element(ll_jieduan).click(new MQElement.MQOnClickListener() {
                    @Override
                    public void onClick(MQElement element) {
                        ManagerFactory.instance($).createAppPropManager().setSelectJieduan(true);
                        ManagerFactory.instance($).createAppPropManager().setJieduan(j+1);
                        $.fireEvent("updatecards");
                        // Redraws by rerunning this method. It resets all four icons, marks the
                        // stored stage and sets the same click listeners on the rows again.
                        initSelect();
                    }
                });
            $.element(iv_jieduan).image(R.mipmap.icon_jieduan_unselected);
        }

        boolean isSelectJieduan = ManagerFactory.instance($).createAppPropManager().isSelectJieduan();
        // Nothing is marked until a stage has been chosen once. The stored stage number, 1 to 4,
        // picks the matching icon id.
        if(isSelectJieduan){
            int jieduan = ManagerFactory.instance($).createAppPropManager().getJieduan();
            int iv_jieduan = $.resource("iv_jieduan_" + (jieduan), "id");
            $.element(iv_jieduan).image(R.mipmap.icon_jieduan_selected);
        }
    }
    public static void open(MQManager $){
        // Starts this screen through the current BaseActivity with its animated transition.
        $.getActivity(BaseActivity.class).startActivityAnimate(JieDuanActivity.class);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_jieduan;
    }
}
