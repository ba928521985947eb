/*
 * Maps one community post's JSON into fields by SerializedName key and exposes them through
 * getters, with the author nested as AuthorModel and comments as a list of CommentModel. Only the
 * collected flag and the two like fields have setters, so those are the only values that can
 * change on a model already loaded.
 */
package com.veldalin.community.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.veldalin.yuwen.model.BaseModel;

import java.util.List;

import m.query.main.MQManager;

/**
 * A community post, as listed or in detail (with the first comments).
 */
public class ArticleModel extends BaseModel {
    @Expose @SerializedName("id") int id;
    @Expose @SerializedName("title") String title;
    @Expose @SerializedName("excerpt") String excerpt;
    @Expose @SerializedName("image") String image;
    /**
     * Display text.
     */
    @Expose @SerializedName("time") String time;
    @Expose @SerializedName("content_html") String contentHtml;
    /**
     * The original author's name, if any.
     */
    @Expose @SerializedName("post_author") String postAuthor;
    /**
     * The post type, also the collection type.
     */
    @Expose @SerializedName("type") int type;
    /**
     * collections is a count separate from the collected flag; changing one leaves the other as it
     * was.
     */
    @Expose @SerializedName("collections") int collections;
    @Expose @SerializedName("comment_count") int commentCount;
    /**
     * Null when the key is absent.
     */
    @Expose @SerializedName("comments") List<CommentModel> comments;
    @Expose @SerializedName("is_collected") boolean collected;
    @Expose @SerializedName("author") AuthorModel author;
    /**
     * The like count; isLike is whether the user liked it.
     */
    @Expose @SerializedName("like") int like;
    @Expose @SerializedName("is_like") boolean isLike;

    public ArticleModel(MQManager $) {
        super($);
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getExcerpt() {
        return excerpt;
    }

    public String getImage() {
        return image;
    }

    public String getTime() {
        return time;
    }

    public String getContentHtml() {
        return contentHtml;
    }

    public String getPostAuthor() {
        return postAuthor;
    }

    public int getType() {
        return type;
    }

    public int getCollections() {
        return collections;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public List<CommentModel> getComments() {
        return comments;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public AuthorModel getAuthor() {
        return author;
    }

    public boolean isLike() {
        return isLike;
    }

    /**
     * The two setLike overloads write different fields: a boolean argument sets isLike, an int
     * sets the count. Unliking a post with like 10 takes setLike(false) and setLike(9); neither
     * call changes the other field.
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
