/*
 * Shows PostModel items as cards. onBind fills the title, an author line with an optional dynasty,
 * and the hot words, parsing each as HTML. The title and hot words take the typeface from the font
 * manager. Only the title also takes the user's font size, in dip, from the app property manager.
 */
package com.veldalin.yuwen.main.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.model.response.PostModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

public class PoemListAdapter extends MQRecyclerViewAdapter<PoemListAdapter.CardViewHolder, PostModel> {

    public PoemListAdapter(MQManager $) {
        super($);
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_poem_list_card;
    }

    @Override
    public void onBind(CardViewHolder holder, int position, PostModel model) {

        holder.tvTitle.text(Html.fromHtml(model.getPost_title()));
        holder.tvTitle.toTextView().setTypeface(ManagerFactory.instance($).createFontManager().getTypeface());

        //调节字体大小
        holder.tvTitle.toTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP,ManagerFactory.instance($).createAppPropManager().getFontSize());

        // The line is "[dynasty]author", or just the author when the dynasty is null or empty. The
        // combined string is then parsed as HTML, so markup in either part is rendered.
        holder.tv_author.text(Html.fromHtml(TextUtils.isEmpty(model.getPost_dynasty()) ? model.getPost_author() :  "[" + model.getPost_dynasty() + "]" + model.getPost_author()) );

        // A null hot-words value skips Html.fromHtml and goes to text unchanged.
        if(model.getHotwords() != null){
            holder.tv_keywords.text(Html.fromHtml(model.getHotwords()));
        }else{
            holder.tv_keywords.text(model.getHotwords());
        }
        holder.tv_keywords.toTextView().setTypeface(ManagerFactory.instance($).createFontManager().getTypeface());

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
