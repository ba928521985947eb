/*
 * Binds learning record models to rows. Each row shows the title inside 《》 marks, the type text,
 * state and time, a progress bar of finished over total, and an image with a bundled fallback.
 * Rows are built from adapter_learn.
 */
package com.veldalin.yuwen.main.adapter;

import android.widget.ProgressBar;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.model.response.LearnItemModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

public class LearnAdapter extends MQRecyclerViewAdapter<LearnAdapter.LearnViewHolder, LearnItemModel> {

    public LearnAdapter(MQManager $) {
        super($);
    }

    @Override
    public void onBind(LearnViewHolder view, int i, LearnItemModel data) {
        view.tv_title.text("《" + data.getTitle() + "》");
        view.tv_type.text(data.getTypeStr());
        view.tv_state.text(data.getState());
        view.tv_time.text(data.getTime());
        // Max is set before progress because ProgressBar clamps progress to its current max. For
        // example, total 20 and finish 15 fills three quarters of the bar. Setting 15 first
        // against a smaller old max such as 10 would clip the progress to 10.
        view.pbUpdate.toView(ProgressBar.class).setMax(data.getTotal());
        view.pbUpdate.toView(ProgressBar.class).setProgress(data.getFinish());
        if ($.util().str().isNotBlank(data.getImg())) {
            view.iv_img.loadImageFadeIn(data.getImg());
        } else {
            view.iv_img.image(R.mipmap.img_learn_item);
        }
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_learn;
    }


    public static class LearnViewHolder extends MQRecyclerViewAdapter.MQRecyclerViewHolder {
        @MQBindElement(R.id.iv_img)
        ProElement iv_img;

        @MQBindElement(R.id.tv_title)
        ProElement tv_title;

        @MQBindElement(R.id.tv_type)
        ProElement tv_type;

        @MQBindElement(R.id.tv_state)
        ProElement tv_state;

        @MQBindElement(R.id.pbUpdate)
        ProElement pbUpdate;

        @MQBindElement(R.id.tv_time)
        ProElement tv_time;

        public LearnViewHolder(MQElement $) {
            super($);
        }
    }

}
