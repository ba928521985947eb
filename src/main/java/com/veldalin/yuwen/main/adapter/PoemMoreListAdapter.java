/*
 * Renders each PostmoreBean of a poem as a card, using the same layout as PoemContentListAdapter.
 * The title, content and source are parsed as HTML. All three views then take the font manager's
 * typeface and the app property manager's font size in dip. Both settings are read on every bind,
 * so a change appears as rows are bound again.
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

public class PoemMoreListAdapter extends MQRecyclerViewAdapter<PoemMoreListAdapter.CardViewHolder, PostModel.PostmoreBean> {

    public PoemMoreListAdapter(MQManager $) {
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
    public void onBind(CardViewHolder holder, int position, PostModel.PostmoreBean model) {

        holder.tvTitle.text(Html.fromHtml(model.gettitle()));
        holder.tv_content.text(Html.fromHtml(model.getcontent()));
        // The dash concatenation turns the parsed Spanned into a plain String through toString.
        // The source therefore loses any styling its tags carried, while the title and content
        // keep theirs.
        holder.tv_source.text("——" + Html.fromHtml(model.getSource()));

        // The factory is asked for the font manager once per view, and all three views get the
        // same typeface.
        holder.tvTitle.toTextView().setTypeface(ManagerFactory.instance($).createFontManager().getTypeface());
        holder.tv_content.toTextView().setTypeface(ManagerFactory.instance($).createFontManager().getTypeface());
        holder.tv_source.toTextView().setTypeface(ManagerFactory.instance($).createFontManager().getTypeface());


        //调节字体大小
        holder.tvTitle.toTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP,ManagerFactory.instance($).createAppPropManager().getFontSize());
        // The content and source use the same size as the title, so the whole card scales together
        // with the user's setting.
        holder.tv_content.toTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP,ManagerFactory.instance($).createAppPropManager().getFontSize());
        holder.tv_source.toTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP,ManagerFactory.instance($).createAppPropManager().getFontSize());

    }
}
