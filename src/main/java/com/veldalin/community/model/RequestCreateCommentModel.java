/*
 * Carries a new comment's post, recipient, parent and content for sending. Values are written
 * through setters and serialized under the SerializedName keys; there are no getters.
 */
package com.veldalin.community.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.veldalin.yuwen.model.request.BaseRequestModel;

import m.query.main.MQManager;

public class RequestCreateCommentModel extends BaseRequestModel {
    @Expose @SerializedName("post_id") int postId;
    @Expose @SerializedName("to_user_id") int toUserid;
    /**
     * 0 for a top-level comment, else the top-level comment replied to.
     */
    @Expose @SerializedName("parent_id") int parentId;
    @Expose @SerializedName("content") String content;

    public RequestCreateCommentModel(MQManager $) {
        super($);
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    public void setToUserid(int toUserid) {
        this.toUserid = toUserid;
    }

    /**
     * An int field left unset stays 0, so skipping this setter sends a top-level comment.
     */
    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
