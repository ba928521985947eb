/*
 * Declares the task operations: fetching the daily, activity and new-user task lists, reporting an
 * action key as done, and asking whether an action is finished, all answered through listeners.
 */
package com.veldalin.community.manager.interfaces;

import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;

/**
 * 任务系统，或者叫做成就系统
 */
public interface ITaskManager {

    void getDay(AsyncManagerListener listener);
    void getActivity(AsyncManagerListener listener);
    void getNewUser(AsyncManagerListener listener);

    /**
     * The action argument is a string key that the implementation puts into the request URL.
     */
    void doThis(String action,AsyncManagerListener listener);

    void goAppStoreRatingFinish(AsyncManagerListener listener);

    void isFinished(String action,AsyncManagerListener listener);

}
