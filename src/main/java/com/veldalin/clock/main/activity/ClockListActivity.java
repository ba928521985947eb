/*
 * Lists clock activities fetched by the clock manager. onInit shows a loading indicator and starts
 * the request. The callback closes the indicator and then takes one of two paths. On success it
 * fills the recycler with a new ClockItemAdapter and shows the empty text if there are no items;
 * on failure it shows the error message and ends the activity.
 */
package com.veldalin.clock.main.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.veldalin.clock.adapter.ClockItemAdapter;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.main.activity.BaseMainActivity;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;

public class ClockListActivity extends BaseMainActivity {
    @MQBindElement(R.id.tv_nodata)
    ProElement tv_nodata;
    @MQBindElement(R.id.rv_clocks)
    ProElement rv_clocks;

    ClockItemAdapter clockItemAdapter;

    @Override
    protected int onLayout() {
        return R.layout.clock_activity_clock_list;
    }

    @Override
    protected void onInit() {
        showNavBar("打卡活动", true);
        openLoading();

        tv_nodata.visible(View.GONE);

        // The result arrives in a listener, and the adapter is created there, so clockItemAdapter
        // stays null until a successful response.
        ManagerFactory.instance($).createClockManager().list(new AsyncManagerListener() {
            @Override
            public void onResult(AsyncManagerResult result) {
                tv_nodata.visible(View.GONE);
                closeLoading();
                if (result.isSuccess()) {
                    clockItemAdapter = new ClockItemAdapter($);
                    clockItemAdapter.setDataSource(result.getResult(List.class));
                    rv_clocks.toMQRecycleView().setAdapter(clockItemAdapter);
                    rv_clocks.toMQRecycleView().setLayoutManager(new LinearLayoutManager($.getContext()));

                    // Checked after the data source is set, so a successful response with zero
                    // items shows tv_nodata above an empty list.
                    if (clockItemAdapter.getDataSize() == 0) {
                        tv_nodata.visible(View.VISIBLE);
                    }
                } else {
                    // On failure the list is left unset; the user sees the message and the
                    // activity ends.
                    $.toast(result.getMessage());
                    finish();
                }
            }
        });
    }

    public static void open(MQManager $) {
        $.getActivity(BaseMainActivity.class).startActivityAnimate(ClockListActivity.class);
    }
}
