/*
 * Lists ten card styles as thumbnails and lets the user pick one. initDataSource builds the fixed
 * list. onBind shows each thumbnail and frames the style whose model reports itself selected. A
 * tap stores that style through the app property manager, redraws every row so the frame can move,
 * and passes the style id to an optional listener.
 */
package com.veldalin.yuwen.main.adapter;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.model.response.CardStyleModel;

import java.util.ArrayList;
import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

public class CardStyleAdapter extends MQRecyclerViewAdapter<CardStyleAdapter.CardStyleAdapterViewHolder, CardStyleModel> {

    /**
     * Optional; stays null until setOnSelectCardStyleListener is called.
     */
    OnSelectCardStyleListener onSelectCardStyleListener;

    public void setOnSelectCardStyleListener(OnSelectCardStyleListener listener) {
        onSelectCardStyleListener = listener;
    }

    public CardStyleAdapter(MQManager $) {
        super($);
    }

    @Override
    public void onBind(CardStyleAdapterViewHolder holder, int position, final CardStyleModel cardStyleModel) {


        holder.ivStyle.image(cardStyleModel.getImgresid());

        // The framed look depends only on isSelected as read during this bind.
        if (cardStyleModel.isSelected()) {

            holder.rlStyle.background(R.drawable.shape_select_card_style);

        } else {
            // Color 0 clears the frame that a recycled holder may still show from a selected
            // style.
            holder.rlStyle.backgroundColor(0);
        }

        holder.rlStyle.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {

                //设置为选中

                ManagerFactory.instance($).createAppPropManager().setCardStyle(cardStyleModel);

                // All rows are redrawn, not just this one, because the row selected before must
                // lose its frame; each onBind reads isSelected again.
                notifyDataSetChanged();

                // With no listener set, the choice is only stored.
                if (onSelectCardStyleListener != null) {
                    onSelectCardStyleListener.onSelect(cardStyleModel.getId());
                }

            }
        });
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_card_style_item;
    }

    /**
     * Ids 1 to 10 pair with the image resource of the same number; the result replaces any earlier
     * data source.
     */
    public void initDataSource() {

        List<CardStyleModel> dataSource = new ArrayList<>();


        dataSource.add(createCardStyle(1, R.mipmap.pic_card_style_1));
        dataSource.add(createCardStyle(2, R.mipmap.pic_card_style_2));
        dataSource.add(createCardStyle(3, R.mipmap.pic_card_style_3));
        dataSource.add(createCardStyle(4, R.mipmap.pic_card_style_4));
        dataSource.add(createCardStyle(5, R.mipmap.pic_card_style_5));
        dataSource.add(createCardStyle(6, R.mipmap.pic_card_style_6));
        dataSource.add(createCardStyle(7, R.mipmap.pic_card_style_7));
        dataSource.add(createCardStyle(8, R.mipmap.pic_card_style_8));
        dataSource.add(createCardStyle(9, R.mipmap.pic_card_style_9));
        dataSource.add(createCardStyle(10, R.mipmap.pic_card_style_10));

        setDataSource(dataSource);
    }

    /**
     * Each model receives the MQManager; only the id and image resource are set here.
     */
    public CardStyleModel createCardStyle(int id, int resId) {
        CardStyleModel cardStyleModel = new CardStyleModel($);
        cardStyleModel.setId(id);
        cardStyleModel.setImgresid(resId);
        return cardStyleModel;
    }

    public static class CardStyleAdapterViewHolder extends MQRecyclerViewAdapter.MQRecyclerViewHolder {
        @MQBindElement(R.id.iv_style)
        ProElement ivStyle;
        @MQBindElement(R.id.rl_style)
        ProElement rlStyle;

        public CardStyleAdapterViewHolder(MQElement $) {
            super($);
        }
    }

    /**
     * Called after the style has been stored, with its id, e.g. 3 for the third thumbnail.
     */
    public static interface OnSelectCardStyleListener {
        public void onSelect(int styleId);
    }

}
