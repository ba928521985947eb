/*
 * Binds each post model to a list row with its title, summary, optional author and image, and
 * opens the detail screen for the post's id when the row is tapped. Each row is built from
 * adapter_keben, and its views reach the holder through the matching binder.
 */
package com.veldalin.yuwen.main.adapter;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.main.activity.KebenDetailActivity;
import com.veldalin.yuwen.model.response.PostModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

public class KebenAdapter extends MQRecyclerViewAdapter<KebenAdapter.KebenViewHolder, PostModel> {

    public KebenAdapter(MQManager $) {
        super($);
    }

    @Override
    public void onBind(KebenViewHolder view, int i, PostModel data) {
        view.tv_title.text(data.getPost_title());
        view.tv_description.text(data.getSummary());

        // A blank author hides the author line so it leaves no gap. Showing it again in the other
        // branch matters because rows are reused.
        if ($.util().str().isNotBlank(data.getPost_author())) {
            view.tv_author.visible($.VISIBLE);
            view.tv_author.text(data.getPost_author());
        } else {
            view.tv_author.visible($.GONE);
        }

        // A post without an image falls back to a bundled placeholder instead of keeping the
        // previous post's picture.
        if ($.util().str().isNotBlank(data.getImage())) {
            view.iv_img.loadImageFadeIn(data.getImage());
        } else {
            view.iv_img.image(R.mipmap.keben_img_def);
        }

        view.ll_action.click(e -> {
            KebenDetailActivity.open($, data.getId());
        });
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_keben;
    }


    public static class KebenViewHolder extends MQRecyclerViewAdapter.MQRecyclerViewHolder {
        @MQBindElement(R.id.tv_title)
        ProElement tv_title;

        @MQBindElement(R.id.iv_img)
        ProElement iv_img;

        @MQBindElement(R.id.tv_author)
        ProElement tv_author;

        @MQBindElement(R.id.tv_description)
        ProElement tv_description;

        @MQBindElement(R.id.ll_action)
        ProElement ll_action;

        public KebenViewHolder(MQElement $) {
            super($);
        }
    }

}
