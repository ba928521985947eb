/*
 * Binds ClockInfoModel entries to rows of the clock_adapter_clock_item layout. The base adapter
 * calls onLayout for the row layout and onBind for each position with a holder whose fields are
 * already filled. onBind loads the cover image, makes the row open ClockActivity, and then styles
 * the status text, description and state icon from the model's state and play values.
 */
package com.veldalin.clock.adapter;

import android.graphics.Color;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.veldalin.clock.main.activity.ClockActivity;
import com.veldalin.clock.model.ClockInfoModel;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.core.config.TongjiConfig;
import com.veldalin.yuwen.main.ProElement;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

public class ClockItemAdapter extends MQRecyclerViewAdapter<ClockItemAdapter.ClockItemViewHolder, ClockInfoModel> {
    public ClockItemAdapter(MQManager mq) {
        super(mq);
    }

    @Override
    public int onLayout() {
        return R.layout.clock_adapter_clock_item;
    }

    @Override
    public void onBind(ClockItemViewHolder holder, int position, final ClockInfoModel model) {

        holder.iv_img.loadImageFadeIn(model.getCover());

        // The model is final so the listener can capture it; each click records a StatService
        // event and then opens ClockActivity with that model's id.
        MQElement.MQOnClickListener listener = new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                StatService.onEvent($.getContext(), TongjiConfig.EVENT_204, TongjiConfig.EVENT_204_LABEL);
                ClockActivity.open($, model.getId());
            }
        };
        holder.rl_action.click(listener);

        // 活动状态 0 未开始 1 进行中 -1 已经结束
        holder.rl_jieshu_ceng.visible(View.GONE);
        // The ending overlay is hidden first because holders are reused, and only state -1 shows
        // it again. A state other than 0, 1 or -1 matches no branch and leaves the other views as
        // an earlier binding set them.
        int state = model.getState();

        // Not started: play 0 shows the sign-up prompt and any other value shows signed up. A
        // getDaysForClockStart() of 3 gives "3天后开始打卡".
        if(state == 0){
            holder.iv_user_clock_desp.background(R.drawable.shape_clock_baoming);
            holder.iv_user_clock_desp.textColor($.util().color().parse("#333333"));
            if(model.getPlay() == 0){
                holder.iv_user_clock_desp.text("马上报名");
            }else{
                holder.iv_user_clock_desp.text("已报名");
            }
            holder.iv_state.image(R.mipmap.icon_weikaishi);
            holder.iv_clock_desp.text(model.getDaysForClockStart() + "天后开始打卡");

        }

        // In progress: play 0 shows not joined, otherwise the streak, so a clock count of 5 gives
        // "已连续打卡5天". The background is cleared because state 0 puts a drawable on the same view.
        if(state == 1){
          if(model.getPlay() == 0){
              holder.iv_user_clock_desp.text("未参加");
          }else{
              holder.iv_user_clock_desp.text("已连续打卡"+model.getClockCount()+"天");
          }
            holder.iv_user_clock_desp.backgroundColor(Color.TRANSPARENT);
            holder.iv_user_clock_desp.textColor($.util().color().parse("#eb6100"));

            holder.iv_clock_desp.text($.util().str().format("活动时间：{0}-{1}",$.util().date().toString(model.getStartTimeCalendar(),"MM月dd日"),$.util().date().toString(model.getEndTimeCalendar(),"MM月dd日")));
            holder.iv_state.image(R.mipmap.icon_yikaishi);
        }

        // Ended: play -1 shows failure, 0 shows not joined, and any other value shows success.
        if(state == -1){
            holder.iv_clock_desp.text($.util().str().format("活动时间：{0}-{1}",$.util().date().toString(model.getStartTimeCalendar(),"MM月dd日"),$.util().date().toString(model.getEndTimeCalendar(),"MM月dd日")));
            holder.rl_jieshu_ceng.visible(View.VISIBLE);
            holder.iv_user_clock_desp.textColor(Color.RED);
            holder.iv_user_clock_desp.backgroundColor(Color.TRANSPARENT);
            if(model.getPlay() == -1){
                holder.iv_user_clock_desp.text("打卡失败");
            }else if(model.getPlay() == 0){
                holder.iv_user_clock_desp.text("未参加");
            }else {
                holder.iv_user_clock_desp.text("挑战成功");
            }

            holder.iv_state.image(R.mipmap.icon_yijieshu);
        }
    }

    public static class ClockItemViewHolder extends MQRecyclerViewHolder{
        @MQBindElement(R.id.iv_img)
        ProElement iv_img;
        @MQBindElement(R.id.iv_user_clock_desp)
        ProElement iv_user_clock_desp;
        @MQBindElement(R.id.iv_clock_desp)
        ProElement iv_clock_desp;
        @MQBindElement(R.id.iv_state)
        ProElement iv_state;
        @MQBindElement(R.id.rl_jieshu_ceng)
        ProElement rl_jieshu_ceng;
        @MQBindElement(R.id.rl_action)
        ProElement rl_action;



        public ClockItemViewHolder(MQElement element) {
            super(element);
        }
    }
}
