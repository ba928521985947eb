/*
 * A dialog that shows a title and description from a ClockDialogModel, with a close icon and one
 * action button. The constructor stores the model, and onCreate fills the bound elements through
 * update. The button opens the clock list, dismisses the dialog and reports an event to
 * StatService.
 */
package com.veldalin.clock.dialog;

import android.os.Bundle;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.veldalin.clock.main.activity.ClockListActivity;
import com.veldalin.clock.model.ClockDialogModel;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.core.config.TongjiConfig;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.main.dialog.BaseDialog;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;

public class ClockDialog extends BaseDialog {

    @MQBindElement(R.id.tv_desp)
    ProElement tv_desp;
    @MQBindElement(R.id.tv_title)
    ProElement tv_title;

    @MQBindElement(R.id.ll_clock_info)
    ProElement ll_clock_info;
    @MQBindElement(R.id.tv_button)
    ProElement tv_button;
    @MQBindElement(R.id.iv_close)
    ProElement iv_close;
    @MQBindElement(R.id.tv_clock_count)
    ProElement tv_clock_count;
    @MQBindElement(R.id.tv_clock_total_count)
    ProElement tv_clock_total_count;


    ClockDialogModel clockDialogModel;

    /**
     * The model must be non-null, because update reads its title and description without a check.
     */
    public ClockDialog(MQManager $, ClockDialogModel clockDialogModel) {
        super($, R.style.CommonDialog);
        this.clockDialogModel = clockDialogModel;
    }

    @Override
    protected int onLayout() {
        return R.layout.clock_dialog_clock;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate so that the base class has done its setup before the elements
        // are read.
        update();
    }

    void update() {

        // tv_title serves as the sign that binding has run. The other elements are set in the same
        // bind call, so they are used without checks of their own.
        if (tv_title != null) {
            tv_title.text(clockDialogModel.getTitle());
            tv_desp.text(clockDialogModel.getDesc());
            iv_close.click(new MQElement.MQOnClickListener() {
                @Override
                public void onClick(MQElement element) {
                    dismiss();
                }
            });

            // The count section is hidden and the button text is fixed here, whatever the model
            // holds.
            ll_clock_info.visible(View.GONE);
            tv_button.text("立即参与");
            tv_button.click(new MQElement.MQOnClickListener() {
                @Override
                public void onClick(MQElement element) {
                    ClockListActivity.open($);
                    dismiss();
                    StatService.onEvent($.getContext(), TongjiConfig.EVENT_200, TongjiConfig.EVENT_200_LABEL);
                }
            });
        }
    }
}
