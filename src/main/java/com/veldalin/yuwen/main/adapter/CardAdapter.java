/*
 * Recycler adapter that shows each CardModel with the card item layout: an author line plus a
 * container of poem paragraphs. The holder's two fields are filled from their annotated ids.
 * onBind resets and refills those fields for the model at the given position.
 */
package com.veldalin.yuwen.main.adapter;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.core.common.CardHelper;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.model.response.CardModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

public class CardAdapter extends MQRecyclerViewAdapter<CardAdapter.CardAdapterViewHolder, CardModel> {

    public CardAdapter(MQManager $) {
        super($);
    }

    @Override
    public void onBind(CardAdapterViewHolder holder, int position, CardModel cardModel) {
        // A recycled holder still carries the previous card's paragraphs, so the container is
        // emptied before CardHelper fills it with this card's text; otherwise old and new lines
        // would be mixed.
        holder.llPoemContent.removeAllChild();
        holder.tvFrom.text(cardModel.getAuthor());
        CardHelper.fillParagraphs($, cardModel, holder.llPoemContent);
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_card_item;
    }

    public static class CardAdapterViewHolder extends MQRecyclerViewAdapter.MQRecyclerViewHolder {
        @MQBindElement(R.id.ll_poem_content)
        ProElement llPoemContent;
        @MQBindElement(R.id.tv_from)
        ProElement tvFrom;

        public CardAdapterViewHolder(MQElement $) {
            super($);
        }
    }
}
