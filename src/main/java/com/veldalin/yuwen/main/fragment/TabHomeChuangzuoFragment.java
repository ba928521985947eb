/*
 * A tab whose onInit does nothing; all it does is inflate fragment_home_chuangzuo.
 */
package com.veldalin.yuwen.main.fragment;

import com.veldalin.yuwen.R;

import m.query.main.MQElement;

public class TabHomeChuangzuoFragment extends BaseFragment {
    @Override
    public void onInit(MQElement element) {

    }

    @Override
    public int onLayout() {
        return R.layout.fragment_home_chuangzuo;
    }
}
