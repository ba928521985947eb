/*
 * Holds the title, URL, image URL and content for a share action. The URL and image getters
 * substitute fixed defaults when their field is blank, so a blank field yields a default instead.
 */
package com.veldalin.yuwen.model.common;

import com.veldalin.yuwen.model.BaseModel;

import m.query.main.MQManager;

public class ShareOptionModel extends BaseModel{
	   public ShareOptionModel(MQManager $) {
			super($);
		}
	String title;
	String url;
	String imageUrl;
	String content;
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getUrl() {
		// Reads through $(), which builds the MQManager if it is missing, so this check also works
		// after deserialization.
		if(!$().util().str().isNotBlank(url)){
			return "http://www.share-site.example/m/";
		}
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getImageUrl() {
		if(!$().util().str().isNotBlank(imageUrl)){
			return "shareicon.jpg";
		}
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
