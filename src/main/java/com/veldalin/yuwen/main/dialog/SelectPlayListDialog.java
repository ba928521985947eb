/*
 * Shows an undimmed dialog that lists the audio player's current play list in a vertical
 * RecyclerView, with an empty-data view for a list that has no items. Tapping an item passes its
 * PostModel to the optional listener. The play list is handed to the adapter once in onCreate, and
 * the event SelectPlayListDialogNotifyDataSetChanged only tells the adapter to redraw.
 */
package com.veldalin.yuwen.main.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.WindowManager;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.main.adapter.DialogSelectPlayItemAdapterAdapter;
import com.veldalin.yuwen.manager.common.PoemAudioPlayerManager;
import com.veldalin.yuwen.model.response.PostModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.optimize.MQRecyclerViewAdapter;
import m.query.manager.MQEventManager;
import m.query.widget.base.MQRecyclerView;

public class SelectPlayListDialog extends BaseDialog {


    @MQBindElement(R.id.iv_back)
    ProElement ivBack;
    @MQBindElement(R.id.rv_main)
    ProElement rvMain;

    DialogSelectPlayItemAdapterAdapter dialogSelectPlayItemAdapterAdapter;


    OnSelectListener onSelectListener;

    PoemAudioPlayerManager poemAudioPlayerManager;


    public SelectPlayListDialog(@NonNull Context context) {

        super(context, R.style.CommonDialog);
    }

    @Override
    protected int onLayout() {

        return R.layout.dialog_select_play_list;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Must come before setDataSource below, which reads the play list from this manager.
        poemAudioPlayerManager = PoemAudioPlayerManager.instance($);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ivBack.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {

                dismiss();
            }
        });

        dialogSelectPlayItemAdapterAdapter = new DialogSelectPlayItemAdapterAdapter($);
        dialogSelectPlayItemAdapterAdapter.setDataSource(poemAudioPlayerManager.getPlayList());

        LinearLayoutManager layoutManager = new LinearLayoutManager($.getContext());
        rvMain.toRecycleView().setLayoutManager(layoutManager);
        rvMain.toRecycleView().setAdapter(dialogSelectPlayItemAdapterAdapter);
        // Inflates view_empty_data as the placeholder that the RecyclerView shows when asked to.
        rvMain.toView(MQRecyclerView.class).setEmptyView($.layoutInflateResId(R.layout.view_empty_data).toView());
        // Decided only here, from the initial item count: an empty play list gives 0, so the
        // placeholder is shown.
        rvMain.toView(MQRecyclerView.class).showEmptyView(dialogSelectPlayItemAdapterAdapter.getItemCount() == 0);


        // idx is the tapped position, but only the model is passed on, and nothing happens if no
        // listener has been set.
        dialogSelectPlayItemAdapterAdapter.setOnItemClickListener(new MQRecyclerViewAdapter.OnItemClickListener<PostModel>() {
            @Override
            public void onItemClick(int idx, PostModel model) {

                if (onSelectListener != null) {
                    onSelectListener.OnSelect(model);
                }

            }
        });

        // Registered under a fixed event name, so firing that name elsewhere makes the list redraw
        // from the adapter's current data source.
        $.setEvent("SelectPlayListDialogNotifyDataSetChanged", new MQEventManager.MQEventListener() {
            @Override
            public void onEvent(MQEventManager.MQEventOption event) {

                dialogSelectPlayItemAdapterAdapter.notifyDataSetChanged();
            }
        });
    }


    public interface OnSelectListener {
        void OnSelect(PostModel model);
    }
}
