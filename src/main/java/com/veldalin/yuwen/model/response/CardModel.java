/*
 * Parses a quote card and lets callers change its display fields before passing it on. Title,
 * content, author, showTitle, paragraphs and collection have setters, while id and postId are
 * read-only.
 */
package com.veldalin.yuwen.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.veldalin.yuwen.model.BaseModel;

import java.util.List;

import m.query.main.MQManager;

/**
 * A quote card; passed between screens as the Serializable extra "card".
 */
public class CardModel extends BaseModel {
    /**
     * The card id is a String while postId is an int, so the two cannot be compared or swapped
     * directly.
     */
    @Expose @SerializedName("id") String id;
    @Expose @SerializedName("post_id") int postId;
    @Expose @SerializedName("title") String title;
    @Expose @SerializedName("content") String content;
    @Expose @SerializedName("author") String author;
    @Expose @SerializedName("show_title") boolean showTitle;
    /**
     * The content split into lines (CardHelper.makeParagraphs).
     */
    @Expose @SerializedName("paragraphs") List<String> paragraphs;
    /**
     * A missing is_collection key parses as false.
     */
    @Expose @SerializedName("is_collection") boolean collection;

    public CardModel(MQManager $) {
        super($);
    }

    public String getId() {
        return id;
    }

    public int getPostId() {
        return postId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    /**
     * Does not touch paragraphs, so a caller changing content must also set paragraphs if the
     * split lines are to match.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public List<String> getParagraphs() {
        return paragraphs;
    }

    public void setParagraphs(List<String> paragraphs) {
        this.paragraphs = paragraphs;
    }

    public boolean isCollection() {
        return collection;
    }

    /**
     * Changes only this object; nothing here tells the server.
     */
    public void setCollection(boolean collection) {
        this.collection = collection;
    }
}
