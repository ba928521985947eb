/*
 * One message row from the server, read through getters only. MessageAdapter shows its title,
 * content and time, and uses its id for read and delete calls.
 */
package com.veldalin.message.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.veldalin.yuwen.model.BaseModel;

import m.query.main.MQManager;

/**
 * One message in the message centre.
 */
public class MessageCenterModel extends BaseModel {
    @Expose @SerializedName("id") int id;
    @Expose @SerializedName("title") String title;
    @Expose @SerializedName("content") String content;
    @Expose @SerializedName("create_time") String time;
    /**
     * 0 unread, 1 read.
     */
    @Expose @SerializedName("is_read") int read;

    public MessageCenterModel(MQManager $) {
        super($);
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    /**
     * Any nonzero is_read counts as read: 1 gives true, and 0 or a missing key gives false.
     */
    public boolean isRead() {
        return read != 0;
    }
}
