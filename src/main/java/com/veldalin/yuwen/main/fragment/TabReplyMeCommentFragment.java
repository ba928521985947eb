/*
 * Hosts ReplyMeFragment inside a tab. onInit puts a fresh instance into fl_main through the child
 * fragment manager and keeps a reference to it for getReplyMeFragment.
 */
package com.veldalin.yuwen.main.fragment;

import android.support.v4.app.FragmentTransaction;

import com.veldalin.community.main.fragment.ReplyMeFragment;
import com.veldalin.yuwen.R;

import m.query.main.MQElement;

public class TabReplyMeCommentFragment extends BaseFragment {

    ReplyMeFragment replyMeFragment;

    @Override
    public void onInit(MQElement element) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        replyMeFragment = ReplyMeFragment.instance();
        transaction.replace(R.id.fl_main, replyMeFragment);
        transaction.commit();
    }

    /**
     * Returns null until onInit has created and committed the child fragment.
     */
    public ReplyMeFragment getReplyMeFragment() {
        return replyMeFragment;
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_replace_main;
    }
}
