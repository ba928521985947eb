/*
 * Declares share actions that each report through an AsyncManagerListener. They cover the app
 * itself, clock entries, community articles, a poem's title and text, and images given either as
 * an in-memory Bitmap or as a local file path. The Weixin and Weibo variants take a Bitmap plus a
 * title for those targets.
 */
package com.veldalin.yuwen.manager.main.interfaces;

import android.graphics.Bitmap;

import com.veldalin.clock.model.ClockModel;
import com.veldalin.community.model.ArticleModel;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;

public interface IShareManager {
	void shareApp(AsyncManagerListener listener);
	void shareAppQuan(AsyncManagerListener listener);
	void shareClock(ClockModel clock,AsyncManagerListener listener);
	void shareArticle(ArticleModel article,AsyncManagerListener listener);
	void sharePoem(String title,String text,AsyncManagerListener listener);
	void shareImage(Bitmap b,AsyncManagerListener listener);
	void shareImage(String localImagePath,AsyncManagerListener listener);
	void shareWeixin(Bitmap b,String title,AsyncManagerListener listener);
	void shareWeibo(Bitmap b,String title,AsyncManagerListener listener);
}
