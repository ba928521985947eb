/*
 * Callback that receives an AsyncManagerResult when an asynchronous manager call finishes.
 */
package com.veldalin.yuwen.manager.async.listeners;

import com.veldalin.yuwen.manager.async.AsyncManagerResult;

public interface AsyncManagerListener {
    void onResult(AsyncManagerResult result);
}
