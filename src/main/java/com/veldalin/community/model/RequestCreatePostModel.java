/*
 * Holds a new post's title, content, image and category ids, filled through setters and serialized
 * under their SerializedName keys.
 */
package com.veldalin.community.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.veldalin.yuwen.model.request.BaseRequestModel;

import java.util.List;

import m.query.main.MQManager;

/**
 * toBody() sends cates as JSON array text, e.g. "[32385]".
 */
public class RequestCreatePostModel extends BaseRequestModel {
    @Expose @SerializedName("title") String title;
    @Expose @SerializedName("content") String content;
    @Expose @SerializedName("image") String image;
    @Expose @SerializedName("cates") List<Integer> cates;

    public RequestCreatePostModel(MQManager $) {
        super($);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * CreatePostActivity passes an empty string here, so posts made there carry no image.
     */
    public void setImage(String image) {
        this.image = image;
    }

    /**
     * CreatePostActivity passes a one-element list holding the chosen category id.
     */
    public void setCates(List<Integer> cates) {
        this.cates = cates;
    }
}
