/*
 * Declares a single argument-free fetch whose result arrives asynchronously through the given
 * listener.
 */
package com.veldalin.yuwen.manager.main.interfaces;

import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;

public interface IPictureManager {
	void get(final AsyncManagerListener listener);
}
