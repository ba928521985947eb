package com.veldalin.yuwen.manager.main.interfaces;

import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;
import com.veldalin.yuwen.model.response.PostModel;

/**
 * Category lookups can be limited to the last level through lastLevel.
 */
public interface IPostManager {
	public void getCategoriesByParentId(int parentId,boolean lastLevel,AsyncManagerListener listener);
	public void getAllCategory(AsyncManagerListener listener);
	public void getPoemList(int categoryId,int page,int pageSize,AsyncManagerListener listener);
	public void getCategoryInfo(int categoryId,AsyncManagerListener listener);
	public void searchPoemList(String keyword,int pageIndex,int pageSize,AsyncManagerListener listener);
	public void getPostInfo(int postId,AsyncManagerListener listener);
	/**
	 * This overload adds a keyword string to the plain postId lookup.
	 */
	public void getPostInfo(int postId,String keyword,AsyncManagerListener listener);
    void getReciteList(PostModel post,AsyncManagerListener listener);
    /**
     * postId and referenceType are ints, sent as decimal text; referenceContent is the user's text.
     */
    void shareKnowledge(int postId,int referenceType,String referenceContent,AsyncManagerListener listener);
}
