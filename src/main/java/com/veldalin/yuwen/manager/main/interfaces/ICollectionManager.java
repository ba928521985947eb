package com.veldalin.yuwen.manager.main.interfaces;

import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;

/**
 * Items are added or checked by objectType plus objectRefId, but removed by collectTagId.
 */
public interface ICollectionManager {
	public void add(String objectType,int objectRefId,AsyncManagerListener listener);
	public void exist(String objectType,int objectRefId,AsyncManagerListener listener);
	public void get(int page,int pageSize,final int type,AsyncManagerListener listener);
	public void remove(String collectTagId,int objectRefId,AsyncManagerListener listener);
	/**
	 * This overload removes by collectTagId alone, without an objectRefId.
	 */
	public void remove(String collectTagId,AsyncManagerListener listener);
}
