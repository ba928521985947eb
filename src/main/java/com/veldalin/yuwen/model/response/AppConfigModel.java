/*
 * Carries version and download data parsed by Gson. Each field is marked @Expose and mapped from
 * the keys update_version, current_version and download. All three values stay strings, and
 * nothing here compares versions.
 */
package com.veldalin.yuwen.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.veldalin.yuwen.model.BaseModel;

import m.query.main.MQManager;

public class AppConfigModel extends BaseModel{
   public AppConfigModel(MQManager $) {
		super($);
	}
@Expose
@SerializedName("update_version")
String updateVersion;
@Expose
@SerializedName("current_version")
String currentVersion;
@Expose
@SerializedName("download")
String download;
public String getUpdateVersion() {
	return updateVersion;
}
public void setUpdateVersion(String updateVersion) {
	this.updateVersion = updateVersion;
}
public String getCurrentVersion() {
	return currentVersion;
}
public void setCurrentVersion(String currentVersion) {
	this.currentVersion = currentVersion;
}
public String getDownload() {
	return download;
}
public void setDownload(String download) {
	this.download = download;
}

}
