/*
 * Declares submitting a message string, with the result delivered asynchronously to a listener.
 */
package com.veldalin.yuwen.manager.main.interfaces;

import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;

public interface ILeaveMessageManager {
	void create(String msg, AsyncManagerListener listener);
}
