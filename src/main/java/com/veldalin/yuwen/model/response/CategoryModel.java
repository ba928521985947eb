/*
 * A category tree node: id, name, description and image, plus a list of child nodes of the same
 * type.
 */
package com.veldalin.yuwen.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.veldalin.yuwen.model.BaseModel;

import java.util.List;

import m.query.main.MQManager;

/**
 * A category node; also the community article categories (id and name only).
 */
public class CategoryModel extends BaseModel {
    @Expose @SerializedName("id") int id;
    @Expose @SerializedName("name") String name;
    @Expose @SerializedName("description") String description;
    @Expose @SerializedName("image") String image;
    /**
     * The child categories (api/category/appCategory).
     */
    @Expose @SerializedName(value = "parent_id", alternate = {"children"}) List<CategoryModel> children;

    public CategoryModel(MQManager $) {
        super($);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    /**
     * Null for a node without either key, such as a category that carries only id and name, so
     * check it before iterating.
     */
    public List<CategoryModel> getChildren() {
        return children;
    }
}
