package com.veldalin.clock.manager.interfaces;

import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;

public interface IClockManager {
    void dialog(AsyncManagerListener listener);
    void list(AsyncManagerListener listener);
    void clock(int cid, int postId, String content, AsyncManagerListener listener);
    /**
     * The current activity of a clock type (1 read, 2 recite, 3 write).
     */
    void currInfo(int type, AsyncManagerListener listener);
    void info(int cid, boolean refresh, AsyncManagerListener listener);
    /**
     * One daily reminder at 8:00 for each whole day between the two times (ms).
     */
    void addAlert(long start, long end);
    void userLogs(int cid, int uid, AsyncManagerListener listener);
}
