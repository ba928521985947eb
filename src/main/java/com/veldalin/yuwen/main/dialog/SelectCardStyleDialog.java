/*
 * Dialog with a horizontal list of card styles and a back button that dismisses it; picking a
 * style passes its id on to the listener set through setOnSelectCardStyleListener. The layout
 * comes from onLayout, so BaseDialog sets it and binds rvMain and ivBack before the rest of
 * onCreate runs.
 */
package com.veldalin.yuwen.main.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.WindowManager;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.main.adapter.CardStyleAdapter;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;

public class SelectCardStyleDialog extends BaseDialog {


    @MQBindElement(R.id.rv_main)
    ProElement rvMain;
    @MQBindElement(R.id.iv_back)
    ProElement ivBack;

    @Override
    protected int onLayout() {
        return R.layout.dialog_select_card_style;
    }

    CardStyleAdapter cardStyleAdapter;

    OnSelectCardStyleListener onSelectCardStyleListener;

    public void setOnSelectCardStyleListener(OnSelectCardStyleListener onSelectCardStyleListener) {
        this.onSelectCardStyleListener = onSelectCardStyleListener;
    }

    public SelectCardStyleDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come first: this call sets the content and binds rvMain and ivBack, which are used
        // just below.
        super.onCreate(savedInstanceState);
        // The window behind the dialog is not dimmed.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ivBack.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                dismiss();
            }
        });
        cardStyleAdapter=new CardStyleAdapter($);
        cardStyleAdapter.initDataSource();
        // The outer listener is read when a style is picked, so it can be set after the dialog is
        // created. With none set, a pick does nothing here.
        cardStyleAdapter.setOnSelectCardStyleListener(new CardStyleAdapter.OnSelectCardStyleListener() {
            @Override
            public void onSelect(int styleId) {
                if(onSelectCardStyleListener!=null){
                    onSelectCardStyleListener.onSelect(styleId);
                }
            }
        });

        LinearLayoutManager linearLayoutManager=new LinearLayoutManager($.getContext());
        // Lays the style cards out side by side in one scrolling row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        rvMain.toRecycleView().setLayoutManager(linearLayoutManager);
        rvMain.toRecycleView().setAdapter(cardStyleAdapter);

    }

    public interface OnSelectCardStyleListener{
        void onSelect(int styleId);
    }
}
