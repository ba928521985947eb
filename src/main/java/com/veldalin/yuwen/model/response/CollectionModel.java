/*
 * One collected entry, pairing its own String id with a nested PostModel or CardModel. The other
 * one is null when its key is absent, so check card first to tell the two kinds apart.
 */
package com.veldalin.yuwen.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.veldalin.yuwen.model.BaseModel;

import m.query.main.MQManager;

/**
 * One collected item: a post, or a card (then card is set).
 */
public class CollectionModel extends BaseModel {
    @Expose @SerializedName("id") String id;
    @Expose @SerializedName("post") PostModel post;
    @Expose @SerializedName("card") CardModel card;

    public CollectionModel(MQManager $) {
        super($);
    }

    public String getId() {
        return id;
    }

    public PostModel getPost() {
        return post;
    }

    public CardModel getCard() {
        return card;
    }
}
