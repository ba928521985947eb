/*
 * Splits into two kinds of work. Keyword searches, keyword suggestions and hot keywords report
 * asynchronously through listeners, while the search-key history is read, appended and cleared
 * directly. The paged searchAll overload narrows results by a type string, using pageIndex and
 * pageSize.
 */
package com.veldalin.yuwen.manager.main.interfaces;

import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;

import java.util.List;

public interface ISearchManager {
	public void searchAll(String keyword,AsyncManagerListener listener);
	public void searchAll(String keyword,final String type,int pageIndex,int pageSize,AsyncManagerListener listener);
	public void searchKeywords(String keyword,AsyncManagerListener listener);
	public void hotKeywords(AsyncManagerListener listener);
	public List<String> getHistorySearchKey();
	public void addHistorySearchKey(String key);
	public void clearHistorySearchKey();
}
