/*
 * Each time the fragment becomes visible again, it asks the host activity to confirm an app-store
 * rating.
 */
package com.veldalin.yuwen.main.fragment;

public abstract class BaseTabFragment extends BaseFragment {
    @Override
    public void onUserVisible() {
        super.onUserVisible();
        getBaseActivity().confirmGoAppStoreRating();
    }
}
