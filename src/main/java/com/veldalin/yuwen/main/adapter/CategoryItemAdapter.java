/*
 * Shows subcategory names as title cells, and tapping a title opens KebenActivity with that item's
 * id. Each bind sets both the text and the click handler from the item at that position.
 */
package com.veldalin.yuwen.main.adapter;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.main.activity.KebenActivity;
import com.veldalin.yuwen.model.response.CategoryModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

public class CategoryItemAdapter extends MQRecyclerViewAdapter<CategoryItemAdapter.CardViewHolder, CategoryModel> {

    public CategoryItemAdapter(MQManager $) {
        super($);
    }

    /**
     * Held only for callers through its getter and setter; binding takes ids from each item
     * instead.
     */
    private int categoryId;

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public void onBind(CardViewHolder holder, int position, final CategoryModel data) {

        holder.tv_category_title.text(data.getName());

        // A new listener capturing this item is set on each bind, so a recycled title opens the
        // item it now shows.
        holder.tv_category_title.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                KebenActivity.open($, data.getId());
            }
        });

    }


    @Override
    public int onLayout() {
        return R.layout.adapter_category_item_card;
    }


    public static class CardViewHolder extends MQRecyclerViewHolder {
        public CardViewHolder(MQElement $) {
            super($);
        }

        @MQBindElement(R.id.tv_category_title)
        ProElement tv_category_title;
    }

}
