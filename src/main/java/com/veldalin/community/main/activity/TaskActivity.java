/*
 * Shows a banner and three task lists (daily, new-user and activity tasks), each fetched with its
 * own task manager request when the screen opens. onInit opens one loading overlay and starts all
 * three requests. Each callback closes the overlay, so it disappears when the first response
 * arrives. On success a callback puts a new TaskAdapter and a vertical linear layout on its
 * RecyclerView. If any request fails, the activity shows that message and finishes.
 */
package com.veldalin.community.main.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.veldalin.community.main.adapter.TaskAdapter;
import com.veldalin.community.main.view.BannerView;
import com.veldalin.community.manager.impl.SliderManager;
import com.veldalin.community.manager.interfaces.ITaskManager;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.main.activity.BaseMainActivity;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;
import com.veldalin.yuwen.manager.main.interfaces.IUserAuthManager;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;

public class TaskActivity extends BaseMainActivity {
    //每日任务
    @MQBindElement(R.id.rv_day_task)
    ProElement rvDayTask;
    TaskAdapter dayTaskAdapter;
    //活动任务
    TaskAdapter activityTaskAdapter;
    @MQBindElement(R.id.ll_activity_task)
    ProElement llActivityTask;

    //新手任务
    @MQBindElement(R.id.ll_new_task)
    ProElement llNewTask; //生手任务
    @MQBindElement(R.id.rv_newuser_task)
    ProElement rvNewUserTask;
    TaskAdapter newUserTaskAdapter;

    @MQBindElement(R.id.rv_activity_task)
    ProElement rv_activity_task;

    @MQBindElement(R.id.bv_main)
    ProElement bv_main;

    IUserAuthManager userAuthManager;
    ITaskManager taskManager;

    /**
     * Starts the screen with no extras; all data is fetched in onInit.
     */
    public static void open(MQManager mq) {
        mq.getActivity(BaseMainActivity.class).startActivityAnimate(TaskActivity.class);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_task;
    }

    @Override
    protected void onInit() {
        showNavBar("每日任务", true);
        // Loads the banner slides for the task screen's slider id, separately from the three task
        // requests.
        bv_main.toView(BannerView.class).load(SliderManager.SLIDER_ID_TASK);
        userAuthManager = ManagerFactory.instance($).createUserAuthManager();
        taskManager = ManagerFactory.instance($).createTaskManager();
        // One overlay covers three requests, and the first callback to return closes it.
        openLoading();
        updateDayTask();
        updateNewUserTask();
        updateActivityTask();
    }

    //每日任务
    public void updateDayTask() {
        // Unlike the other two sections, there is no empty check here. An empty daily list leaves
        // an empty RecyclerView on screen instead of hiding the section.
        taskManager.getDay(new AsyncManagerListener() {
            @Override
            public void onResult(AsyncManagerResult asyncManagerResult) {
                $.closeLoading();
                if (asyncManagerResult.isSuccess()) {
                    dayTaskAdapter = new TaskAdapter($);
                    dayTaskAdapter.setDataSource(asyncManagerResult.getResult(List.class));
                    rvDayTask.toView(RecyclerView.class).setAdapter(dayTaskAdapter);
                    LinearLayoutManager layoutManager = new LinearLayoutManager($.getContext());
                    rvDayTask.toView(RecyclerView.class).setLayoutManager(layoutManager);
                    // Turns off nested scrolling on this RecyclerView. Each section below does the
                    // same.
                    rvDayTask.toView(RecyclerView.class).setNestedScrollingEnabled(false);
                } else {
                    $.toast(asyncManagerResult.getMessage());
                    // One failed section closes the whole screen, even if the other sections
                    // already loaded.
                    finish();
                }
            }
        });
    }

    //新手任务
    public void updateNewUserTask() {
        taskManager.getNewUser(new AsyncManagerListener() {
            @Override
            public void onResult(AsyncManagerResult asyncManagerResult) {
                $.closeLoading();
                if (asyncManagerResult.isSuccess()) {
                    List taskModels = asyncManagerResult.getResult(List.class);
                    //如果没有任务就隐藏掉
                    if (taskModels != null && taskModels.size() > 0) {
                        // Sets the section visible explicitly, so a later call that returns tasks
                        // can show a section hidden by an earlier empty result.
                        llNewTask.visible($.VISIBLE);
                        newUserTaskAdapter = new TaskAdapter($);
                        newUserTaskAdapter.setDataSource(taskModels);
                        rvNewUserTask.toView(RecyclerView.class).setAdapter(newUserTaskAdapter);
                        LinearLayoutManager layoutManager = new LinearLayoutManager($.getContext());
                        rvNewUserTask.toView(RecyclerView.class).setLayoutManager(layoutManager);
                        rvNewUserTask.toView(RecyclerView.class).setNestedScrollingEnabled(false);
                    } else {
                        // A null or empty list hides the whole new-user section, header included,
                        // not just the list.
                        llNewTask.visible($.GONE);//隐藏掉
                    }
                } else {
                    $.toast(asyncManagerResult.getMessage());
                    finish();
                }
            }
        });
    }

    //活动任务
    public void updateActivityTask() {
        taskManager.getActivity(new AsyncManagerListener() {
            @Override
            public void onResult(AsyncManagerResult asyncManagerResult) {
                $.closeLoading();
                if (asyncManagerResult.isSuccess()) {
                    List taskModels = asyncManagerResult.getResult(List.class);
                    //如果没有任务就隐藏掉
                    if (taskModels != null && taskModels.size() > 0) {
                        // Follows the same show-or-hide rule as the new-user section, using
                        // llActivityTask as the container.
                        llActivityTask.visible($.VISIBLE);
                        activityTaskAdapter = new TaskAdapter($);
                        activityTaskAdapter.setDataSource(taskModels);
                        rv_activity_task.toView(RecyclerView.class).setAdapter(activityTaskAdapter);
                        LinearLayoutManager layoutManager = new LinearLayoutManager($.getContext());
                        rv_activity_task.toView(RecyclerView.class).setLayoutManager(layoutManager);
                        rv_activity_task.toView(RecyclerView.class).setNestedScrollingEnabled(false);
                    } else {
                        llActivityTask.visible($.GONE);//隐藏掉
                    }
                } else {
                    $.toast(asyncManagerResult.getMessage());
                    finish();
                }
            }
        });
    }
}
