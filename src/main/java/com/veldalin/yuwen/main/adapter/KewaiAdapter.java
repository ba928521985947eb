/*
 * Binds post models to simple rows that show a title and a summary. Tapping a row opens the
 * community PostActivity for the post's id, with true as its third argument. Rows are built from
 * adapter_kewai.
 */
package com.veldalin.yuwen.main.adapter;

import com.veldalin.community.main.activity.PostActivity;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.model.response.PostModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

public class KewaiAdapter extends MQRecyclerViewAdapter<KewaiAdapter.KewaiViewHolder, PostModel> {
    int mType = 0;


    public KewaiAdapter(MQManager $) {
        super($);
    }

    public void setType(int type) {
        mType = type;
    }

    @Override
    public void onBind(KewaiViewHolder view, int i, PostModel data) {
        view.tv_title.text(data.getPost_title());
        view.tv_description.text(data.getSummary());
        // The click listener closes over this bind's data, so a reused row opens the post it
        // currently shows.
        view.ll_action.click(e -> {
            PostActivity.open($, data.getId(), true);
        });
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_kewai;
    }


    public static class KewaiViewHolder extends MQRecyclerViewAdapter.MQRecyclerViewHolder {
        @MQBindElement(R.id.tv_title)
        ProElement tv_title;

        @MQBindElement(R.id.tv_description)
        ProElement tv_description;

        @MQBindElement(R.id.ll_action)
        ProElement ll_action;

        public KewaiViewHolder(MQElement $) {
            super($);
        }
    }

}
