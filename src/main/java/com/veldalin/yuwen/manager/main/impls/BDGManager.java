/*
 * Hides the given banner element by setting its visibility to View.GONE, and does nothing else
 * with it.
 */
package com.veldalin.yuwen.manager.main.impls;

import android.view.View;

import com.veldalin.yuwen.manager.BaseManager;
import com.veldalin.yuwen.manager.main.interfaces.IGManager;

import m.query.main.MQElement;
import m.query.main.MQManager;

public class BDGManager extends BaseManager implements IGManager {


    public BDGManager(MQManager $) {
        super($);
    }


    @Override
    public void banner(MQElement $ele) {

        $ele.visible(View.GONE);
    }


}
