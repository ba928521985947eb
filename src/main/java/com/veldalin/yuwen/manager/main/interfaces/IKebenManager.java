package com.veldalin.yuwen.manager.main.interfaces;

import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;

/**
 * The two get overloads differ in their arguments: grade, term, type and paging, or a parentId
 * with grade and page.
 */
public interface IKebenManager {
	public void get(int grade,int term,int type,int page,int pageSize,AsyncManagerListener listener);
	public void get(int parentId,int grade,int page,AsyncManagerListener listener);
	public void detail(int lessionId,AsyncManagerListener listener);
	public void detailWord(int pieceId,AsyncManagerListener listener);
	public void detailDict(int dictId,AsyncManagerListener listener);
	public void mingju(int categoryId,AsyncManagerListener listener);
	public void updateJieduan(AsyncManagerListener listener);
	public void getGradeLearns(AsyncManagerListener listener);
	/**
	 * These three methods map ids to display strings at once, with no listener.
	 */
	public String getGrade(int id);
	public String getTerm(int id);
	public String getLevel(int id);
}
