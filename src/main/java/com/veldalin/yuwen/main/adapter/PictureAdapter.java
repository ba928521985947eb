/*
 * Shows pictures loaded from each model's URL and reports the tapped picture's URL to an optional
 * listener. The adapter keeps no selection state of its own; what happens with the URL is left to
 * the listener.
 */
package com.veldalin.yuwen.main.adapter;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.model.response.PictureModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

public class PictureAdapter extends MQRecyclerViewAdapter<PictureAdapter.PictureAdapterViewHolder, PictureModel> {

    public static class PictureAdapterViewHolder extends MQRecyclerViewAdapter.MQRecyclerViewHolder {
        @MQBindElement(R.id.iv_picture)
        ProElement ivPicture;

        public PictureAdapterViewHolder(MQElement $) {
            super($);
        }
    }

    /**
     * Optional; the click handler checks it for null, so taps are ignored until a listener is set.
     */
    OnSelectPictureListener onSelectPictureListener;

    public void setOnSelectPictureListener(OnSelectPictureListener onSelectPictureListener) {
        this.onSelectPictureListener = onSelectPictureListener;
    }

    public PictureAdapter(MQManager $) {
        super($);
    }

    @Override
    public void onBind(PictureAdapterViewHolder holder, int position, final PictureModel pictureModel) {
        holder.ivPicture.loadImageFadeIn(pictureModel.getUrl());
        // The handler captures this bind's model, so a reused view reports the URL it currently
        // shows.
        holder.ivPicture.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {
                if (onSelectPictureListener != null) {
                    onSelectPictureListener.onSelect(pictureModel.getUrl());
                }
            }
        });
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_picture_item;
    }

    /**
     * Receives only the URL, not the model or its position.
     */
    public interface OnSelectPictureListener {
        void onSelect(String url);
    }
}
