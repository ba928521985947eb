/*
 * Shows the community article list by putting MyArticleListFragment.instance(2) into fl_main
 * through a child fragment transaction, run once in onInit, inside the fragment_replace_main
 * layout.
 */
package com.veldalin.yuwen.main.fragment;

import android.support.v4.app.FragmentTransaction;

import com.veldalin.community.main.fragment.MyArticleListFragment;
import com.veldalin.yuwen.R;

import m.query.main.MQElement;

// 收藏的社区文章列表
public class TabMyCollectionCommunityPostFragment extends BaseFragment {

    @Override
    public int onLayout() {
        return R.layout.fragment_replace_main;
    }

    @Override
    public void onInit(MQElement element) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_main, MyArticleListFragment.instance(2));
        transaction.commit();
    }
}
