/*
 * Holds one group of a combined search response: a type code, a display name, a "more" flag and
 * its matching items. Each item is the nested SearchAllResultItemModel, pairing an int id with its
 * text. All values come from the JSON keys shown and are returned as read.
 */
package com.veldalin.yuwen.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.veldalin.yuwen.model.BaseModel;

import java.util.List;

import m.query.main.MQManager;

/**
 * One group of search results.
 */
public class SearchAllResultModel extends BaseModel {
    /**
     * 1 word, 2 dict, 3 keben, 4 kewai, 5 zuowen.
     */
    @Expose @SerializedName("type") int type;
    @Expose @SerializedName("name") String name;
    /**
     * Read straight from JSON; it is false when the key is missing.
     */
    @Expose @SerializedName("more") boolean more;
    @Expose @SerializedName("items") List<SearchAllResultItemModel> items;

    public SearchAllResultModel(MQManager $) {
        super($);
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public boolean isMore() {
        return more;
    }

    public List<SearchAllResultItemModel> getItems() {
        return items;
    }

    /**
     * Static nested, so Gson can build items without an enclosing group instance.
     */
    public static class SearchAllResultItemModel extends BaseModel {
        @Expose @SerializedName("id") int id;
        @Expose @SerializedName("text") String text;

        public SearchAllResultItemModel(MQManager $) {
            super($);
        }

        public int getId() {
            return id;
        }

        public String getText() {
            return text;
        }
    }
}
