/*
 * Lists poems in a play-list dialog, showing each title and a byline. The row that
 * PoemAudioPlayerManager reports as playing gets distinct colours and a playing icon.
 */
package com.veldalin.yuwen.main.adapter;

import android.text.TextUtils;
import android.view.View;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.manager.common.PoemAudioPlayerManager;
import com.veldalin.yuwen.model.response.PostModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

public class DialogSelectPlayItemAdapterAdapter extends MQRecyclerViewAdapter<DialogSelectPlayItemAdapterAdapter.DialogSelectPlayItemAdapterViewHolder, PostModel> {
    public DialogSelectPlayItemAdapterAdapter(MQManager mq) {
        super(mq);
    }


    @Override
    public void onBind(DialogSelectPlayItemAdapterViewHolder vh, int i, PostModel model) {
        vh.tvTitle.text(model.getPost_title());
        // An empty or null dynasty gives the author alone. Otherwise the dynasty is bracketed
        // before the author, e.g. "D" and "A" give "[D]A".
        vh.tvInfo.text(TextUtils.isEmpty(model.getPost_dynasty()) ? model.getPost_author() : ("[" + model.getPost_dynasty() + "]" + model.getPost_author()));
        // Both branches set both colours and the icon visibility, because a reused holder would
        // otherwise keep the playing style after another item starts playing.
        if (PoemAudioPlayerManager.instance($).isPlaying(model)) {
            vh.tvTitle.textColor($.util().color().parse("#174379"));
            vh.tvInfo.textColor($.util().color().parse("#527299"));
            vh.ivPlayIng.visible(View.VISIBLE);
        } else {
            vh.tvTitle.textColor($.util().color().parse("#000"));
            vh.tvInfo.textColor($.util().color().parse("#888"));
            vh.ivPlayIng.visible(View.GONE);
        }
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_dialog_select_play_list;
    }


    public static class DialogSelectPlayItemAdapterViewHolder extends MQRecyclerViewHolder {
        @MQBindElement(R.id.tv_title)
        ProElement tvTitle;
        @MQBindElement(R.id.tv_info)
        ProElement tvInfo;
        @MQBindElement(R.id.iv_play_ing)
        ProElement ivPlayIng;

        public DialogSelectPlayItemAdapterViewHolder(MQElement element) {
            super(element);
        }
    }
}
