/*
 * Copies view handles from a layout source into the fields of a ClockActivity and clears them
 * again. bind looks up each element by its R.id through the MQBinderSource, casts it to ProElement
 * and stores it in the field of the same name. unBind sets those same fields to null. Both methods
 * cover the same 41 fields, so bind must run before the activity reads any of them, and after
 * unBind each one reads null until the next bind.
 */
package com.veldalin.clock.main.activity;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

/**
 * T extends ClockActivity, so one binder fills the fields declared on ClockActivity for that
 * activity or any subclass. It writes the fields directly, so they must be visible from this
 * package and cannot be private.
 */
public class ClockActivity$MQBinder<T extends ClockActivity> implements MQBinderManager.MQBinder<T> {
    /**
     * Keeps no state; everything bind needs arrives through its arguments.
     */
    public ClockActivity$MQBinder() {
    }

    /**
     * $ and object go unchanged to every findView call, so object sets the root in which all 41
     * ids are looked up. Each result is cast to ProElement. An element of another type would throw
     * a ClassCastException partway through, leaving earlier fields set and later ones untouched.
     */
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object object, T target) {
        target.rl_main = (ProElement)source.findView($, object, R.id.rl_main);
        target.ll_start_clock = (ProElement)source.findView($, object, R.id.ll_start_clock);
        target.ll_no_start = (ProElement)source.findView($, object, R.id.ll_no_start);
        target.tv_no_start = (ProElement)source.findView($, object, R.id.tv_no_start);
        target.tv_clock_start = (ProElement)source.findView($, object, R.id.tv_clock_start);
        target.ll_guize = (ProElement)source.findView($, object, R.id.ll_guize);
        target.wl_guize = (ProElement)source.findView($, object, R.id.wl_guize);
        target.ll_wenti = (ProElement)source.findView($, object, R.id.ll_wenti);
        target.wl_wenti = (ProElement)source.findView($, object, R.id.wl_wenti);
        target.ll_shixiang = (ProElement)source.findView($, object, R.id.ll_shixiang);
        target.wl_shixiang = (ProElement)source.findView($, object, R.id.wl_shixiang);
        target.ll_main = (ProElement)source.findView($, object, R.id.ll_main);
        target.tv_amount = (ProElement)source.findView($, object, R.id.tv_amount);
        target.tv_user_cout = (ProElement)source.findView($, object, R.id.tv_user_cout);
        target.ll_clock_box = (ProElement)source.findView($, object, R.id.ll_clock_box);
        target.tv_pay = (ProElement)source.findView($, object, R.id.tv_pay);
        target.ll_huodong_info = (ProElement)source.findView($, object, R.id.ll_huodong_info);
        target.ll_users = (ProElement)source.findView($, object, R.id.ll_users);
        target.tv_clock = (ProElement)source.findView($, object, R.id.tv_clock);
        target.tv_success = (ProElement)source.findView($, object, R.id.tv_success);
        target.tv_fail = (ProElement)source.findView($, object, R.id.tv_fail);
        // The ll_noN, iv_noN_avatar, iv_noN_nickname and iv_noN_time fields for N from 1 to 3 are
        // bound from ids that differ only in that digit. A fourth slot needs its id in the layout
        // plus a line here and in unBind.
        target.ll_no1 = (ProElement)source.findView($, object, R.id.ll_no1);
        target.ll_no2 = (ProElement)source.findView($, object, R.id.ll_no2);
        target.ll_no3 = (ProElement)source.findView($, object, R.id.ll_no3);
        target.iv_no1_avatar = (ProElement)source.findView($, object, R.id.iv_no1_avatar);
        target.iv_no2_avatar = (ProElement)source.findView($, object, R.id.iv_no2_avatar);
        target.iv_no3_avatar = (ProElement)source.findView($, object, R.id.iv_no3_avatar);
        target.iv_no1_nickname = (ProElement)source.findView($, object, R.id.iv_no1_nickname);
        target.iv_no2_nickname = (ProElement)source.findView($, object, R.id.iv_no2_nickname);
        target.iv_no3_nickname = (ProElement)source.findView($, object, R.id.iv_no3_nickname);
        target.iv_no1_time = (ProElement)source.findView($, object, R.id.iv_no1_time);
        target.iv_no2_time = (ProElement)source.findView($, object, R.id.iv_no2_time);
        target.iv_no3_time = (ProElement)source.findView($, object, R.id.iv_no3_time);
        target.tv_shouyilv = (ProElement)source.findView($, object, R.id.tv_shouyilv);
        target.iv_yaoqing = (ProElement)source.findView($, object, R.id.iv_yaoqing);
        target.tv_guize = (ProElement)source.findView($, object, R.id.tv_guize);
        target.tv_avg = (ProElement)source.findView($, object, R.id.tv_avg);
        target.iv_clock_rank = (ProElement)source.findView($, object, R.id.iv_clock_rank);
        target.ll_rank_box = (ProElement)source.findView($, object, R.id.ll_rank_box);
        target.tv_calc_rank = (ProElement)source.findView($, object, R.id.tv_calc_rank);
        target.ll_clock_result = (ProElement)source.findView($, object, R.id.ll_clock_result);
    }

    /**
     * Nulls exactly the fields bind set, in the same order, so the activity stops holding the
     * element handles. A field added to bind but not here keeps its old element after unBind.
     */
    public void unBind(T target) {
        target.rl_main = null;
        target.ll_start_clock = null;
        target.ll_no_start = null;
        target.tv_no_start = null;
        target.tv_clock_start = null;
        target.ll_guize = null;
        target.wl_guize = null;
        target.ll_wenti = null;
        target.wl_wenti = null;
        target.ll_shixiang = null;
        target.wl_shixiang = null;
        target.ll_main = null;
        target.tv_amount = null;
        target.tv_user_cout = null;
        target.ll_clock_box = null;
        target.tv_pay = null;
        target.ll_huodong_info = null;
        target.ll_users = null;
        target.tv_clock = null;
        target.tv_success = null;
        target.tv_fail = null;
        target.ll_no1 = null;
        target.ll_no2 = null;
        target.ll_no3 = null;
        target.iv_no1_avatar = null;
        target.iv_no2_avatar = null;
        target.iv_no3_avatar = null;
        target.iv_no1_nickname = null;
        target.iv_no2_nickname = null;
        target.iv_no3_nickname = null;
        target.iv_no1_time = null;
        target.iv_no2_time = null;
        target.iv_no3_time = null;
        target.tv_shouyilv = null;
        target.iv_yaoqing = null;
        target.tv_guize = null;
        target.tv_avg = null;
        target.iv_clock_rank = null;
        target.ll_rank_box = null;
        target.tv_calc_rank = null;
        target.ll_clock_result = null;
    }
}
