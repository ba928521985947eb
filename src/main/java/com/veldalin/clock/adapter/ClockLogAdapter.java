/*
 * Shows ClockLogModel entries as rows of the clock_adapter_clock_log layout in a recycler list.
 * For each position, onBind writes the model's time string and description into the holder's two
 * ProElement fields, which are filled from their @MQBindElement ids before binding. The rows have
 * no click handling.
 */
package com.veldalin.clock.adapter;

import com.veldalin.clock.model.ClockLogModel;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

public class ClockLogAdapter extends MQRecyclerViewAdapter<ClockLogAdapter.ClockLogViewHolder, ClockLogModel> {
    public ClockLogAdapter(MQManager mq) {
        super(mq);
    }

    @Override
    public int onLayout() {
        return R.layout.clock_adapter_clock_log;
    }

    @Override
    public void onBind(ClockLogViewHolder holder, int position, final ClockLogModel model) {
        holder.tv_time.text(model.getTimeStr());
        holder.tv_desp.text(model.getDesc());
    }

    public static class ClockLogViewHolder extends MQRecyclerViewHolder{
        @MQBindElement(R.id.tv_time)
        ProElement tv_time;
        @MQBindElement(R.id.tv_desp)
        ProElement tv_desp;

        public ClockLogViewHolder(MQElement element) {
            super(element);
        }
    }
}
