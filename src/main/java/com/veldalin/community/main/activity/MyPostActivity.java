/*
 * Screen with a tab bar whose starting tab comes from the "default_tab" intent extra. The open
 * overloads build that intent, and onInit applies the tab after showing the nav bar. setReply
 * passes a reply target on to the fragment on the reply tab.
 */
package com.veldalin.community.main.activity;

import android.content.Intent;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.main.activity.BaseActivity;
import com.veldalin.yuwen.main.activity.BaseMainActivity;
import com.veldalin.yuwen.main.fragment.TabReplyMeCommentFragment;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;

public class MyPostActivity extends BaseMainActivity {

    public static final int TabCreate = 0;
    public static final int TabCollection = 1;
    public static final int TabReply = 2;

    /**
     * Falls back to TabCreate (0) when the extra is absent, as it is when the one-argument open is
     * used.
     */
    int getDefaultTab() {

        return getIntent().getIntExtra("default_tab", TabCreate);

    }

    @Override
    protected void onInit() {

        showNavBar("我的创作", true);

        // tlMain must already be bound at this point, or this dereference fails.
        tlMain.toTabBarLayout().setDefaultTab(getDefaultTab());

    }

    /**
     * Takes the fragment at index TabReply (2). That entry must exist and be a
     * TabReplyMeCommentFragment, or the get or the cast throws.
     */
    public void setReply(int postId, int toUserId, int parentId, String toUserName) {
        TabReplyMeCommentFragment fragment =
                (TabReplyMeCommentFragment) tlMain.toTabBarLayout().getFragments().get(TabReply);
        fragment.getReplyMeFragment().setReply(postId, toUserId, parentId, toUserName, true);
    }

    public static void open(MQManager $, int default_tab) {

        Intent intent = new Intent($.getContext(), MyPostActivity.class);
        intent.putExtra("default_tab", default_tab);
        $.getActivity(BaseActivity.class).startActivityAnimate(intent);

    }

    public static void open(MQManager $) {

        $.getActivity(BaseActivity.class).startActivityAnimate(MyPostActivity.class);

    }

    @MQBindElement(R.id.tl_main)
    ProElement tlMain;

    @Override
    protected int onLayout() {
        return R.layout.community_activity_my_post;
    }
}
