/*
 * Asynchronous contract for message-center operations: every method reports its outcome through
 * the given AsyncManagerListener instead of returning a value.
 */
package com.veldalin.message.manager.interfaces;

import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;

public interface IMessageManager {
    void get(int page, int pageSize,AsyncManagerListener listener);

    void setRead(int id, AsyncManagerListener listener);

    void delete(int id, AsyncManagerListener listener);

    void notReadCount(AsyncManagerListener listener);
}
