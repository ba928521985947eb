package com.veldalin.yuwen.manager.main.interfaces;

import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;

/**
 * The two get overloads differ in their arguments: type, grade, level and paging, or a cid
 * with paging.
 */
public interface IKebenManager {
	public void get(int type,int grade,int level,int page,int pageSize,AsyncManagerListener listener);
	public void get(int cid,int page,int pageSize,AsyncManagerListener listener);
	public void detail(int lessonId,AsyncManagerListener listener);
	public void detailWord(int pieceId,AsyncManagerListener listener);
	public void detailDict(int dictId,AsyncManagerListener listener);
	public void mingju(int count,AsyncManagerListener listener);
	public void updateJieduan(AsyncManagerListener listener);
	public void getGradeLearns(AsyncManagerListener listener);
	/**
	 * These three methods map ids to display strings at once, with no listener.
	 */
	public String getGrade(int id);
	public String getTerm(int id);
	public String getLevel(int id);
}
