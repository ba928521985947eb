/*
 * Renders each list item, which is itself a list of word models, as one row of small word views
 * inflated from item_word and added to the row's word box. Each word shows its pym text over its
 * word text in a 34 px wide column. When pym is blank the word gets a narrower 16 px column with
 * the top text hidden.
 */
package com.veldalin.yuwen.main.adapter;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.model.response.PostModel;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

public class KebenContentAdapter extends MQRecyclerViewAdapter<KebenContentAdapter.KebenContentViewHolder, List<PostModel.PostWordModel>> {

    public KebenContentAdapter(MQManager $) {
        super($);
    }

    @Override
    public void onBind(KebenContentAdapter.KebenContentViewHolder view, int i, List<PostModel.PostWordModel> data) {
        // Clearing first matters because rows are reused; without it, the words of the previous
        // item would stay in front of the new ones.
        view.ll_word_box.removeAllChild();
        for (PostModel.PostWordModel wordModel : data) {
            MQElement wordElement = $.layoutInflateResId(R.layout.item_word);
            wordElement.find(R.id.tv_pym).width($.px(34));
            wordElement.find(R.id.tv_text).width($.px(34));
            // A zero left margin places the word columns side by side with no gap.
            wordElement.find(R.id.ll_box).marginLeft(0);
            if ($.util().str().isNotBlank(wordModel.getPym())) {
                wordElement.find(R.id.tv_pym).text(wordModel.getPym());
            } else {
                wordElement.find(R.id.tv_pym).text("");
                wordElement.find(R.id.tv_pym).width($.px(16));
                wordElement.find(R.id.tv_text).width($.px(16));
                // INVISIBLE rather than GONE keeps the empty top text's height, so words without
                // pym stay level with the others in the row.
                wordElement.find(R.id.tv_pym).visible($.INVISIBLE);
            }
            wordElement.find(R.id.tv_text).text(wordModel.getWord());
            view.ll_word_box.add(wordElement);
        }
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_keben_content;
    }



    public static class KebenContentViewHolder extends MQRecyclerViewAdapter.MQRecyclerViewHolder {
        @MQBindElement(R.id.ll_word_box)
        ProElement ll_word_box;

        public KebenContentViewHolder(MQElement $) {
            super($);
        }
    }

}
