// Stand-in for FlycoTabLayout: tab click callbacks of CommonTabLayout.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
