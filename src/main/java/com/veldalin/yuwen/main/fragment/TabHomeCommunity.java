/*
 * Hosts CommunityMainFragment in its fl_main container and sets up the activity's nav bar when the
 * tab initializes and each time it becomes visible again. The nav bar gets a title, no shadow and
 * a right icon. Tapping the icon logs an event and opens CreatePostActivity, but only if the user
 * auth check passes.
 */
package com.veldalin.yuwen.main.fragment;

import android.support.v4.app.FragmentTransaction;

import com.baidu.mobstat.StatService;
import com.veldalin.community.main.activity.CreatePostActivity;
import com.veldalin.community.main.fragment.CommunityMainFragment;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.core.config.TongjiConfig;
import com.veldalin.yuwen.manager.ManagerFactory;

import m.query.main.MQElement;

public class TabHomeCommunity extends BaseTabFragment {
    @Override
    public int onLayout() {
        return R.layout.fragment_replace_main;
    }

    @Override
    public void onInit(MQElement element) {
        getBaseActivity().hideNavBar();
        // Uses the child fragment manager, so the community fragment is tied to this tab
        // fragment's lifecycle.
        FragmentTransaction transaction =getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_main, new CommunityMainFragment());
        transaction.commit();

        initNav();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // Applies the nav bar setup again every time the tab comes back into view.
        initNav();
        StatService.onEvent($.getContext(), TongjiConfig.EVENT_500, TongjiConfig.EVENT_500_LABEL);
    }

    void initNav(){
        StatService.onEvent($.getContext(), TongjiConfig.EVENT_6, TongjiConfig.EVENT_6_LABEL);
        StatService.onEvent($.getContext(), TongjiConfig.EVENT_500, TongjiConfig.EVENT_500_LABEL);
        getBaseActivity().showNavBar("茶社", false);
        getBaseActivity().getNavBar().hideShadow();
        // Clears any right text so that only the create-post icon shows.
        getBaseActivity().getNavBar().setRightText("");
        getBaseActivity().getNavBar().setRightIcon(R.mipmap.icon_create_post);
        getBaseActivity().getNavBar().setRightIconClickListener(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // If checkAuth returns false, the tap does nothing more: no event is logged and no
                // screen opens.
                if(ManagerFactory.instance($).createUserAuthManager().checkAuth()){
                    StatService.onEvent($.getContext(), TongjiConfig.EVENT_505, TongjiConfig.EVENT_505_LABEL);
                    CreatePostActivity.open($);
                }
            }
        });
    }
}
