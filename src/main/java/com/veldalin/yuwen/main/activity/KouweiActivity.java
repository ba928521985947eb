/*
 * Screen that only sets its layout; its init step does nothing.
 */
package com.veldalin.yuwen.main.activity;

import com.veldalin.yuwen.R;

public class KouweiActivity extends BaseActivity{

    @Override
    protected int onLayout() {
        return R.layout.activity_kouwei;
    }

    @Override
    protected void onInit() {

    }
}
