package com.veldalin.yuwen.manager.main.interfaces;

import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;

/**
 * Items are added, checked and removed by postId plus type; one remove overload takes the record's collectTagId instead.
 */
public interface ICollectionManager {
	public void add(String postId,int type,AsyncManagerListener listener);
	public void exist(String postId,int type,AsyncManagerListener listener);
	public void get(int page,int pageSize,final int type,AsyncManagerListener listener);
	public void remove(String postId,int type,AsyncManagerListener listener);
	/**
	 * This overload removes by collectTagId alone, without a postId or type.
	 */
	public void remove(String collectTagId,AsyncManagerListener listener);
}
