/*
 * Renders one section of a combined search result per row: a type heading, an optional link to
 * more results, and a list of item rows made by inflating a row layout for each item. The link
 * opens SearchSingleActivity with the current search key and the section's type. Each item row's
 * click picks a detail screen by the section's type and falls back to WordActivity for any type
 * not matched.
 */
package com.veldalin.yuwen.main.adapter;

import com.veldalin.community.main.activity.PostActivity;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.core.config.TypeConfig;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.main.activity.DictActivity;
import com.veldalin.yuwen.main.activity.KebenDetailActivity;
import com.veldalin.yuwen.main.activity.SearchSingleActivity;
import com.veldalin.yuwen.main.activity.WordActivity;
import com.veldalin.yuwen.model.response.SearchAllResultModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

public class SearchAllResultAdapter extends MQRecyclerViewAdapter<SearchAllResultAdapter.SearchAllResultViewHolder, SearchAllResultModel> {
    /**
     * Read when the link is clicked, not when the row is bound, so a later setSearchKey also
     * affects rows that are already shown.
     */
    String searchKey = "";

    public SearchAllResultAdapter(MQManager provider) {
        super(provider);
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_search_result;
    }

    public static class SearchAllResultViewHolder extends MQRecyclerViewHolder {
        @MQBindElement(R.id.tv_type)
        ProElement tv_type;

        @MQBindElement(R.id.tv_more)
        ProElement tv_more;

        @MQBindElement(R.id.ll_list)
        ProElement ll_list;

        @MQBindElement(R.id.ll_main)
        ProElement ll_main;

        public SearchAllResultViewHolder(MQElement element) {
            super(element);
        }
    }

    @Override
    public void onBind(SearchAllResultViewHolder viewHolder, int position, final SearchAllResultModel model) {
        viewHolder.tv_type.text(model.getName());
        if (model.isMore()) {
            // Shown only when the model reports more results. The label joins a fixed prefix, the
            // section name and an arrow.
            viewHolder.tv_more.text("更多" + model.getName() + " >");
            viewHolder.tv_more.visible($.VISIBLE);
        }
        else {
            viewHolder.tv_more.visible($.GONE);
        }

        // Removes the old rows first because a recycled holder still holds the rows of the section
        // it showed before.
        viewHolder.ll_list.removeAllChild();

        // Attached even when the link is GONE; a GONE view takes no taps, so it only matters once
        // the link is visible.
        viewHolder.tv_more.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                SearchSingleActivity.open($, searchKey, model.getType());
            }
        });

        if (model.getItems() != null && model.getItems().size() != 0) {
            for (final SearchAllResultModel.SearchAllResultItemModel item : model.getItems()) {
                MQElement itemRow = $.layoutInflateResId(R.layout.item_search_all_item);
                itemRow.find(R.id.tv_word).text(item.getText());
                itemRow.click(new MQElement.MQOnClickListener() {
                    @Override
                    public void onClick(MQElement element) {
                        // Kewen items open KebenDetailActivity, Zuowen and Kewai items open a
                        // post, Ci items open DictActivity, and every other type opens
                        // WordActivity.
                        if (model.getType() == TypeConfig.SearchKewen) {
                            KebenDetailActivity.open($, item.getId());
                        }
                        else if (model.getType() == TypeConfig.SearchZuowen || model.getType() == TypeConfig.SearchKewai) {
                            PostActivity.open($, item.getId(), true);
                        }
                        else if (model.getType() == TypeConfig.SearchCi) {
                            DictActivity.open($, item.getId());
                        }
                        else {
                            WordActivity.open($, item.getId());
                        }
                    }
                });
                viewHolder.ll_list.add(itemRow);
            }
        }
        else {
            // When the item list is null or empty, one row with no click handler, whose text names
            // the section, is added instead, so the section is never blank.
            MQElement itemRow = $.layoutInflateResId(R.layout.item_search_all_item);
            itemRow.find(R.id.tv_word).text("没有找到相关" + model.getName());
            viewHolder.ll_list.add(itemRow);
        }
    }
}
