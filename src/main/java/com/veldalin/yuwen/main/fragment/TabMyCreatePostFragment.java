/*
 * Turns a tab into a host for the community module's article list. onInit puts
 * MyArticleListFragment, created with argument 1, into the fl_main container through the child
 * fragment manager.
 */
package com.veldalin.yuwen.main.fragment;

import android.support.v4.app.FragmentTransaction;

import com.veldalin.community.main.fragment.MyArticleListFragment;
import com.veldalin.yuwen.R;

import m.query.main.MQElement;

public class TabMyCreatePostFragment extends BaseFragment {

    @Override
    public void onInit(MQElement element) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_main, MyArticleListFragment.instance(1));
        transaction.commit();
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_replace_main;
    }
}
