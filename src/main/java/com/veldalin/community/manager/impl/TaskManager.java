/*
 * Fetches the server's task lists and reports completed task actions, always answering through an
 * async listener. getDay, getActivity and getNewUser differ only in the type code they pass to
 * getAll. goAppStoreRatingFinish reuses doThis with the store-grade action key. getAll and doThis
 * both fill a URL template, send it with authGet and unwrap the reply in two stages. A transport
 * failure reports the result's message, a failed API status reports the response's message, and
 * success delivers either a TaskModel list or the server's message text.
 */
package com.veldalin.community.manager.impl;

import com.veldalin.community.core.config.APIConfig;
import com.veldalin.community.manager.interfaces.ITaskManager;
import com.veldalin.community.model.TaskModel;
import com.veldalin.yuwen.manager.BaseManager;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;
import com.veldalin.yuwen.manager.main.interfaces.IUserAuthManager;
import com.veldalin.yuwen.model.response.ResponseApiModel;

import java.util.List;

import m.query.main.MQManager;

public class TaskManager extends BaseManager implements ITaskManager {
    //任务类型，天任务，新手任务，活动任务
    public static final int TaskTypeDay = 1;
    /**
     * Type codes go into the task-list URL, and these three constants are the only ones the
     * getters pass.
     */
    public static final int TaskTypeNewUser = 3;
    public static final int TaskTypeActivity = 4;

    //任务标识
    public static final String TaskActionSignIn = "sign_in";
    /**
     * Action keys go into the do-this URL, and of these goAppStoreRatingFinish is the only one
     * this class sends.
     */
    public static final String TaskActionPostCreate = "create_post";
    public static final String TaskActionPostComment = "post_comment";
    public static final String TaskActionShareApp = "share_app";
    public static final String TaskActionStoreGrade = "store_grade";
    public static final String TaskActionClock = "clock";

    /**
     * This is taken from the factory in the constructor, so it exists before any request is made.
     */
    IUserAuthManager userAuthManager;

    public TaskManager(MQManager $) {
        super($);
        userAuthManager = ManagerFactory.instance($).createUserAuthManager();
    }


    @Override
    public void getDay(AsyncManagerListener listener) {
        getAll(TaskTypeDay,listener);
    }

    @Override
    public void getActivity(AsyncManagerListener listener) {
        getAll(TaskTypeActivity,listener);
    }

    @Override
    public void getNewUser(AsyncManagerListener listener) {
        getAll(TaskTypeNewUser,listener);
    }

    void getAll(int type, AsyncManagerListener listener){
        // The type code fills the API_TASK_ALL template, so getDay sends the template filled with
        // 1 and getNewUser sends it filled with 3.
        String url = $.util().str().format(APIConfig.API_TASK_ALL,type);
        authGet(url, new AsyncManagerListener() {
            @Override
            public void onResult(AsyncManagerResult result) {
                // The outer check covers the HTTP call and the inner one covers the API status
                // field, so a reachable server can still fail with its own message.
                if (result.isSuccess()){
                    ResponseApiModel response = result.getResult(ResponseApiModel.class);
                    if (response.isSuccess()){
                        List<TaskModel> taskModels = response.getDataList(TaskModel.class);
                        callBackSuccessResult(listener,taskModels);
                    }
                    else{
                        callBackError(listener,response.getMessage());
                    }
                }
                else{
                    callBackError(listener,result.getMessage());
                }
            }
        });
    }

    @Override
    public void doThis(String action, AsyncManagerListener listener) {
        // The action string goes into the URL as given, with no check against the action
        // constants.
        String url = $.util().str().format(APIConfig.API_TASK_DO_THIS,action);
        authGet(url, new AsyncManagerListener() {
            @Override
            public void onResult(AsyncManagerResult result) {
                if (result.isSuccess()){
                    ResponseApiModel response = result.getResult(ResponseApiModel.class);
                    if (response.isSuccess()){
                        // Success passes back only the server's message text, not a data payload.
                        callBackSuccess(listener,response.getMessage());
                    }
                    else{
                        callBackError(listener,response.getMessage());
                    }
                }
                else{
                    callBackError(listener,result.getMessage());
                }
            }
        });
    }

    @Override
    public void goAppStoreRatingFinish(AsyncManagerListener listener) {
        doThis(TaskActionStoreGrade,listener);
    }

    @Override
    public void isFinished(String action, AsyncManagerListener listener) {

    }
}
