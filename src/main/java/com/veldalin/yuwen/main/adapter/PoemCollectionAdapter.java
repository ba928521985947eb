/*
 * Shows collected poems as cards. onLayout names the card layout, and the matching MQBinder fills
 * the annotated fields of each CardViewHolder. onBind then writes each CollectionModel's post
 * title, author line and hot words into those fields. Only the title takes the typeface from the
 * shared font manager.
 */
package com.veldalin.yuwen.main.adapter;

import android.text.TextUtils;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.model.response.CollectionModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

public class PoemCollectionAdapter extends MQRecyclerViewAdapter<PoemCollectionAdapter.CardViewHolder,CollectionModel> {

    public PoemCollectionAdapter(MQManager $) {
        super($);
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_poem_list_card;
    }

    @Override
    public void onBind(CardViewHolder holder,int position, CollectionModel model) {

        holder.tvTitle.text(model.getPost().getPost_title());
        holder.tvTitle.toTextView().setTypeface(ManagerFactory.instance($).createFontManager().getTypeface());
        // TextUtils.isEmpty treats null and "" alike. In that case only the author shows;
        // otherwise the dynasty goes in brackets in front, so dynasty "Tang" and author "X" give
        // "[Tang]X".
        holder.tv_author.text(TextUtils.isEmpty(model.getPost().getPost_dynasty()) ? model.getPost().getPost_author() :  "[" + model.getPost().getPost_dynasty() + "]" + model.getPost().getPost_author() );
        holder.tv_keywords.text(model.getPost().getHotwords());

    }

    public static class CardViewHolder extends MQRecyclerViewHolder{

        public CardViewHolder(MQElement root) {
            super(root);
        }

        @MQBindElement(R.id.tv_title)
        ProElement tvTitle;
        @MQBindElement(R.id.tv_author)
        ProElement tv_author;
        @MQBindElement(R.id.tv_keywords)
        ProElement tv_keywords;

    }
}
