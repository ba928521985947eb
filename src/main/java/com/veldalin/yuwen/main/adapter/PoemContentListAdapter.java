/*
 * Renders a poem's translation entries as cards: each PostyiwenBean supplies an original text, its
 * translation and a source, all parsed as HTML. onBind then gives all three views the font
 * manager's typeface and the app property manager's font size. Both settings are read on every
 * bind, so a changed setting appears once the rows are bound again.
 */
package com.veldalin.yuwen.main.adapter;

import android.text.Html;
import android.util.TypedValue;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.model.response.PostModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

public class PoemContentListAdapter extends MQRecyclerViewAdapter<PoemContentListAdapter.CardViewHolder, PostModel.PostyiwenBean> {

    public PoemContentListAdapter(MQManager $) {
        super($);
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_poem_content_card;
    }

    public static class CardViewHolder extends MQRecyclerViewHolder{
        public CardViewHolder(MQElement root) {
            super(root);
        }

        @MQBindElement(R.id.tv_title)
        ProElement tvTitle;
        @MQBindElement(R.id.tv_content)
        ProElement tv_content;
        @MQBindElement(R.id.tv_source)
        ProElement tv_source;

    }

    @Override
    public void onBind(CardViewHolder holder, int position, PostModel.PostyiwenBean model) {

        holder.tvTitle.text(Html.fromHtml(model.getoriginal()));
        holder.tv_content.text(Html.fromHtml(model.gettranslation()));
        // Concatenating with the dash turns the Spanned from Html.fromHtml into a plain String
        // through toString. Tags are therefore stripped, but any styling they carried is lost,
        // unlike in the title and content.
        holder.tv_source.text("——" + Html.fromHtml(model.getSource()));

        // Each view asks the factory for the font manager again, and all three receive the same
        // typeface. The size below is read the same way and applied in dip units.
        holder.tvTitle.toTextView().setTypeface(ManagerFactory.instance($).createFontManager().getTypeface());
        holder.tv_content.toTextView().setTypeface(ManagerFactory.instance($).createFontManager().getTypeface());
        holder.tv_source.toTextView().setTypeface(ManagerFactory.instance($).createFontManager().getTypeface());

        //调节字体大小
        holder.tvTitle.toTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP,ManagerFactory.instance($).createAppPropManager().getFontSize());
        holder.tv_content.toTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP,ManagerFactory.instance($).createAppPropManager().getFontSize());
        holder.tv_source.toTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP,ManagerFactory.instance($).createAppPropManager().getFontSize());

    }

}
