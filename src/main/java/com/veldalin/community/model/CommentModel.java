/*
 * Maps one comment's JSON into fields and getters. reply holds more CommentModel objects, so the
 * type nests as deep as the JSON does. As in ArticleModel, the like flag and the like count each
 * have their own setLike overload.
 */
package com.veldalin.community.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.veldalin.yuwen.model.BaseModel;

import java.util.List;

import m.query.main.MQManager;

/**
 * A comment, with its replies for a top-level one.
 */
public class CommentModel extends BaseModel {
    @Expose @SerializedName("id") int id;
    @Expose @SerializedName("post_id") int postId;
    /**
     * HTML.
     */
    @Expose @SerializedName("content") String content;
    @Expose @SerializedName("create_time") String createTime;
    @Expose @SerializedName("reply") List<CommentModel> reply;
    @Expose @SerializedName("author") AuthorModel author;
    @Expose @SerializedName("like") int like;
    @Expose @SerializedName("is_like") boolean isLike;

    public CommentModel(MQManager $) {
        super($);
    }

    public int getId() {
        return id;
    }

    public int getPostId() {
        return postId;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public List<CommentModel> getReply() {
        return reply;
    }

    public AuthorModel getAuthor() {
        return author;
    }

    public boolean isLike() {
        return isLike;
    }

    /**
     * setLike(true) or setLike(false) picks this overload, while an int argument picks the count
     * one below. Liking a comment with 3 likes takes setLike(true) and setLike(4).
     */
    public void setLike(boolean isLike) {
        this.isLike = isLike;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }
}
