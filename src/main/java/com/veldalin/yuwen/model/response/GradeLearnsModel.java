/*
 * Holds Gson-mapped counts for read, recite and write, together with a category_id. Every field
 * carries @Expose and the key in its @SerializedName. The int fields stay 0 when their key is
 * absent from the parsed JSON.
 */
package com.veldalin.yuwen.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.veldalin.yuwen.model.BaseModel;

import m.query.main.MQManager;

public class GradeLearnsModel extends BaseModel{
    public GradeLearnsModel(MQManager $) {
        super($);
    }
    @Expose
    @SerializedName("read")
    int read;
	public int getRead() {
		return read;
	}
	public void setRead(int read) {
		this.read = read;
	}
	public int getRecite() {
		return recite;
	}
	public void setRecite(int recite) {
		this.recite = recite;
	}
	public int getWrite() {
		return write;
	}
	public void setWrite(int write) {
		this.write = write;
	}
	@Expose
    @SerializedName("recite")
    int recite;
    @Expose
    @SerializedName("write")
    int write;
    @Expose
    @SerializedName("category_id")
    int category_id;
	public int getCategory_id() {
		return category_id;
	}
	public void setCategory_id(int category_id) {
		this.category_id = category_id;
	}
}
