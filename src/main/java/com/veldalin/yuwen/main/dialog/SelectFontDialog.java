/*
 * Shows an undimmed dialog that loads fonts asynchronously from the font manager and lists them in
 * a vertical RecyclerView. Picking a font passes four update event names to $.fireEvent and then
 * hands the FontModel to the listener given through setOnSelectFontListener. rvMain and ivBack are
 * used right after super.onCreate, so they must be set by that point.
 */
package com.veldalin.yuwen.main.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.WindowManager;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.main.adapter.FontAdapter;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;
import com.veldalin.yuwen.model.response.FontModel;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;

public class SelectFontDialog extends BaseDialog {

    @MQBindElement(R.id.rv_main)
    ProElement rvMain;
    @MQBindElement(R.id.iv_back)
    ProElement ivBack;

    /**
     * Assigned only when the font load succeeds, so it stays null if the load fails.
     */
    FontAdapter fontAdapter;

    /**
     * Receives the chosen FontModel after the four update events have been fired.
     */
    OnSelectFontListener onSelectFontListener;

    public void setOnSelectFontListener(OnSelectFontListener onSelectFontListener) {
        this.onSelectFontListener = onSelectFontListener;
    }

    public SelectFontDialog(@NonNull Context context) {

        super(context, R.style.CommonDialog);
    }

    @Override
    protected int onLayout() {

        return R.layout.dialog_select_font;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Clearing this flag turns off the dimming, so whatever is behind the dialog stays fully
        // visible.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ivBack.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {

                dismiss();
            }
        });
        // LinearLayoutManager is vertical by default, so the fonts appear as a single column.
        LinearLayoutManager layoutManager = new LinearLayoutManager($.getContext());
        rvMain.toRecycleView().setLayoutManager(layoutManager);

        // The adapter is built only inside this callback, so the list stays blank until the load
        // returns and stays blank if it fails.
        ManagerFactory.instance($).createFontManager().get(new AsyncManagerListener() {
            @Override
            public void onResult(AsyncManagerResult result) {

                if (result.isSuccess()) {
                    // getResult(List.class) yields a raw List, so assigning it to List<FontModel>
                    // is unchecked and assumes that every element is a FontModel.
                    List<FontModel> models = result.getResult(List.class);
                    fontAdapter = new FontAdapter($);
                    fontAdapter.setDataSource(models);
                    rvMain.toRecycleView().setAdapter(fontAdapter);
                    fontAdapter.setOnSelectFontListener(new FontAdapter.OnSelectFontListener() {
                        @Override
                        public void OnSelect(FontModel model) {

                            // The four event names are fired in this order before the listener is
                            // told which font was chosen.
                            $.fireEvent("updatefont");
                            $.fireEvent("updatefontdetail");
                            $.fireEvent("updatefontlist");
                            $.fireEvent("updatefontcategory");
                            onSelectFontListener.OnSelect(model);
                        }
                    });
                }
            }
        });
    }



    public interface OnSelectFontListener {
        void OnSelect(FontModel model);
    }
}
