/*
 * Lists the items of a single search result type, showing each item's text and opening its detail
 * screen when the action area is tapped. The screen is chosen by the type set through setType,
 * which applies to every row in the list.
 */
package com.veldalin.yuwen.main.adapter;

import com.veldalin.community.main.activity.PostActivity;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.core.config.TypeConfig;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.main.activity.KebenDetailActivity;
import com.veldalin.yuwen.model.response.SearchAllResultModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

public class SearchSingleAdapter extends MQRecyclerViewAdapter<SearchSingleAdapter.SearchSingleViewHolder, SearchAllResultModel.SearchAllResultItemModel> {
    /**
     * Stays 0 until setType is called. It is read at click time, so changing it also changes where
     * rows that are already bound lead.
     */
    int type;

    public void setType(int type) {
        this.type = type;
    }

    public SearchSingleAdapter(MQManager provider) {
        super(provider);
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_search_single_result;
    }

    public static class SearchSingleViewHolder extends MQRecyclerViewHolder {
        @MQBindElement(R.id.tv_word)
        ProElement tv_word;

        @MQBindElement(R.id.ll_action)
        ProElement ll_action;

        public SearchSingleViewHolder(MQElement element) {
            super(element);
        }
    }

    @Override
    public void onBind(SearchSingleViewHolder viewHolder, int position, final SearchAllResultModel.SearchAllResultItemModel model) {
        viewHolder.tv_word.text(model.getText());
        viewHolder.ll_action.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // Only the Kewen, Zuowen and Kewai types open a screen. A tap on a row of any
                // other type does nothing.
                if (type == TypeConfig.SearchKewen) {
                    KebenDetailActivity.open($, model.getId());
                }
                else if (type == TypeConfig.SearchZuowen || type == TypeConfig.SearchKewai) {
                    PostActivity.open($, model.getId(), true);
                }
            }
        });
    }

}
