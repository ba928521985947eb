/*
 * Dialog with two choices for a card: edit it or create new content. BaseDialog sets the layout
 * and binds the three views before the click handlers are wired. Close only dismisses the dialog,
 * while each choice opens its screen, dismisses and records a statistics event.
 */
package com.veldalin.yuwen.main.dialog;

import android.content.Context;
import android.os.Bundle;

import com.baidu.mobstat.StatService;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.core.config.TongjiConfig;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.main.activity.CreationActivity;
import com.veldalin.yuwen.main.activity.CreationContentActivity;
import com.veldalin.yuwen.model.response.CardModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;

public class SelectEditOrCreateDialog extends BaseDialog {


    @MQBindElement(R.id.iv_close)
    ProElement ivClose;
    @MQBindElement(R.id.ll_edit)
    ProElement llEdit;
    @MQBindElement(R.id.ll_create)
    ProElement llCreate;

    /**
     * Supplied through setCard and handed to the edit screen on click, so it should be set before
     * the dialog is shown.
     */
    CardModel cardModel;

    @Override
    protected int onLayout() {
        return R.layout.dialog_select_editorcreate;
    }

    public SelectEditOrCreateDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    public void setCard(CardModel cardModel) {
        this.cardModel = cardModel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ivClose.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                dismiss();
            }
        });
        llEdit.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // Opens the editing screen with the stored card, then dismisses, then logs the
                // event. The create branch below logs before it opens.
                CreationActivity.open($,cardModel);
                dismiss();
                StatService.onEvent($.getContext(),TongjiConfig.EVENT_13,TongjiConfig.EVENT_13_LABEL);
            }
        });
        llCreate.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                StatService.onEvent($.getContext(),TongjiConfig.EVENT_14,TongjiConfig.EVENT_14_LABEL);
                CreationContentActivity.open($,true);
                dismiss();
            }
        });
    }
}
