/*
 * Shows one user's log entries for one clock activity, plus that activity's cover image. open puts
 * cid and uid into the intent, and onInit reads them back. onInit then runs two independent
 * requests through the clock manager: info fetches the model for the cover, and userLogs fetches
 * the entries that fill the list.
 */
package com.veldalin.clock.main.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.veldalin.clock.adapter.ClockLogAdapter;
import com.veldalin.clock.model.ClockModel;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.main.activity.BaseMainActivity;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;

public class ClockLogActivity extends BaseMainActivity {


    @MQBindElement(R.id.rl_clock_line)
    ProElement rl_clock_line;
    @MQBindElement(R.id.ll_log)
    ProElement ll_log;
    @MQBindElement(R.id.tv_nodata)
    ProElement tv_nodata;

    @MQBindElement(R.id.rv_main)
    ProElement rvMain;

    @MQBindElement(R.id.iv_pic)
    ProElement iv_pic;


    ClockLogAdapter clockLogAdapter;

    int mCid;
    int mUid;

    @Override
    protected int onLayout() {
        return R.layout.clock_log_activity;
    }

    @Override
    protected void onInit() {

        showNavBar("我的战绩", true);

        // Both ids default to 0 when the extra is missing, and they are passed to the requests
        // unchanged.
        mCid = getIntent().getIntExtra("cid", 0);
        mUid = getIntent().getIntExtra("uid", 0);

        openLoading();

        // The log list and the line stay hidden until the log request returns entries.
        ll_log.visible(View.GONE);
        rl_clock_line.visible(View.GONE);

        // Only the cover comes from this request. A failed result is ignored, and this callback
        // never closes the loading indicator.
        ManagerFactory.instance($).createClockManager().info(mCid, false, new AsyncManagerListener() {
            @Override
            public void onResult(AsyncManagerResult result) {
                if (result.isSuccess()) {
                    ClockModel clockModel = result.getResult(ClockModel.class);
                    iv_pic.loadImageFadeIn(clockModel.getBaseInfo().getCover());
                }
            }
        });


        ManagerFactory.instance($).createClockManager().userLogs(mCid, mUid, new AsyncManagerListener() {
            @Override
            public void onResult(AsyncManagerResult result) {
                // Loading closes here whatever the outcome, so the indicator depends on this
                // request alone.
                closeLoading();

                List clockLogModels = result.getResult(List.class);
                // The outcome is judged by the list itself. A null or empty list shows only
                // tv_nodata; a non-empty one reveals the line and the log and fills the recycler.
                if (clockLogModels != null && clockLogModels.size() != 0) {
                    rl_clock_line.visible(View.VISIBLE);
                    tv_nodata.visible(View.GONE);
                    ll_log.visible(View.VISIBLE);

                    clockLogAdapter = new ClockLogAdapter($);
                    clockLogAdapter.setDataSource(clockLogModels);
                    rvMain.toRecycleView().setLayoutManager(new LinearLayoutManager($.getContext()));
                    rvMain.toRecycleView().setAdapter(clockLogAdapter);
                } else {
                    tv_nodata.visible(View.VISIBLE);
                }
            }
        });
    }

    public static void open(MQManager $, int cid, int uid) {
        Intent intent = new Intent($.getContext(), ClockLogActivity.class);
        intent.putExtra("cid", cid);
        intent.putExtra("uid", uid);
        $.getActivity(BaseMainActivity.class).startActivityAnimate(intent);
    }
}
