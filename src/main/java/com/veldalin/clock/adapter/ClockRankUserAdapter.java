/*
 * Lists ClockRankUserModel entries as ranked rows using the adapter_clock_rank layout. onBind
 * takes the rank from the list position, so the list order is the ranking, and fills the avatar,
 * nickname and amount from the model.
 */
package com.veldalin.clock.adapter;

import android.view.View;

import com.veldalin.clock.model.ClockRankUserModel;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

public class ClockRankUserAdapter extends MQRecyclerViewAdapter<ClockRankUserAdapter.ClockRankUserViewHolder, ClockRankUserModel> {
    public ClockRankUserAdapter(MQManager mq) {
        super(mq);
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_clock_rank;
    }

    @Override
    public void onBind(ClockRankUserViewHolder holder, int position, final ClockRankUserModel model) {
        // Positions start at zero, so position 0 is rank 1. Ranks 1 to 5 get a badge found by
        // name, so position 2 gives icon_clock_rank_no_3 from mipmap. From rank 6 on the badge is
        // hidden, which also clears a badge left on a reused holder.
        int rank_no = position + 1;
        if(rank_no <= 5){
            holder.iv_rank.image($.resource("icon_clock_rank_no_"+rank_no,"mipmap"));
            holder.iv_rank.visible(View.VISIBLE);
        }else{
            holder.iv_rank.visible(View.GONE);
        }
        holder.iv_avatar.loadImageFadeIn(model.getAvatar(),true);
        holder.tv_clock_name.text(model.getNickname());
        holder.tv_amount.text(model.getAmount());

    }

    public static class ClockRankUserViewHolder extends MQRecyclerViewHolder{
        @MQBindElement(R.id.iv_avatar)
        ProElement iv_avatar;
        @MQBindElement(R.id.iv_rank)
        ProElement iv_rank;
        @MQBindElement(R.id.tv_clock_name)
        ProElement tv_clock_name;
        @MQBindElement(R.id.tv_clock_count)
        ProElement tv_clock_count;
        @MQBindElement(R.id.tv_amount)
        ProElement tv_amount;

        public ClockRankUserViewHolder(MQElement element) {
            super(element);
        }
    }
}
