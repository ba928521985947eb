/*
 * Lists search key suggestions, one text row per SearchKeyModel. Each title is parsed as HTML, so
 * any markup in it shows as styled text instead of raw tags.
 */
package com.veldalin.yuwen.main.adapter;

import android.text.Html;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.model.response.SearchKeyModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

public class SearchKeyAdapter extends MQRecyclerViewAdapter<SearchKeyAdapter.SearchKeyViewHolder, SearchKeyModel> {

    public SearchKeyAdapter(MQManager provider) {
        super(provider);
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_search_key;
    }

    public static class SearchKeyViewHolder extends MQRecyclerViewHolder {
        @MQBindElement(R.id.tv_name)
        ProElement tvName;

        public SearchKeyViewHolder(MQElement element) {
            super(element);
        }
    }

    @Override
    public void onBind(SearchKeyViewHolder viewHolder, int position, SearchKeyModel item) {
        // Only the title is bound; this adapter sets no click handler on the row.
        viewHolder.tvName.text(Html.fromHtml(item.getTitle()));
    }
}
