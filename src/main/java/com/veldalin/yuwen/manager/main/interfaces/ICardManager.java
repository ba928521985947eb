/*
 * Declares an asynchronous card fetch by cid and a synchronous int card-style read.
 */
package com.veldalin.yuwen.manager.main.interfaces;

import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;

public interface ICardManager {
	public void get(int cid,AsyncManagerListener listener);
	public int getCardStyle();
}
