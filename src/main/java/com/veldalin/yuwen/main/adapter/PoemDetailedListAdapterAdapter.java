/*
 * Drives the detailed poem list for the play list and for the recite, read and write lists; the
 * type field chooses which. onBind lays out each PostModel row by two flags. Edit mode shows
 * delete and drag handles, and select mode shows a checkbox whose state is kept on the model
 * itself. A confirmed delete updates the audio player's play list or the recite manager.
 * onItemMove swaps entries in the data source and passes the new order to the matching manager.
 */
package com.veldalin.yuwen.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.core.config.TypeConfig;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.main.adapter.touch.ItemTouchHelperAdapter;
import com.veldalin.yuwen.main.adapter.touch.OnStartDragListener;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.common.PoemAudioPlayerManager;
import com.veldalin.yuwen.model.response.PostModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;
import m.query.module.alert.MQAlert;

public class PoemDetailedListAdapterAdapter extends MQRecyclerViewAdapter<PoemDetailedListAdapterAdapter.PoemPlayListAdapterViewHolder, PostModel> implements ItemTouchHelperAdapter {


    /**
     * Receives the holder when the order handle is pressed in edit mode. While it is null,
     * pressing the handle only consumes the touch.
     */
    private OnStartDragListener mDragStartListener;
    public void setDragStartListener(OnStartDragListener dragListener) {
        mDragStartListener = dragListener;
    }
    /**
     * Compared with TypeConfig constants to choose the row highlighting in onBind and which
     * manager a delete or a move updates.
     */
    int type = 0;
    /**
     * Within this adapter both flags are read only in onBind and their getters. A caller has to
     * notify the adapter after setting them for rows already on screen to change.
     */
    boolean isEdit = false;
    boolean isSelect = false;


    public PoemDetailedListAdapterAdapter(MQManager $,int type) {
        super($);

        this.type = type;
    }

    public void setType(int type){
        this.type = type;
    }
    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * Builds a new list on each call from the models whose selected flag is set, in data-source
     * order. With nothing selected it returns an empty list, not null.
     */
    public List<PostModel> getSelects() {
        List<PostModel> selects = new ArrayList<>();
        for (PostModel postModel : getDataSource()) {
            if(postModel.isSelected()){
                selects.add(postModel);
            }
        }
        return selects;
    }

    /**
     * Entering select mode clears both the selected and hasStudy flags on every item, so each new
     * selection starts empty. Leaving select mode keeps the flags as they are.
     */
    public void setSelect(boolean select) {
        isSelect = select;
        if(isSelect == true){
            for (PostModel postModel : getDataSource()) {
                postModel.setSelected(false);
                postModel.setHasStudy(false);
            }
        }
    }

    public static class PoemPlayListAdapterViewHolder extends MQRecyclerViewHolder {

        public PoemPlayListAdapterViewHolder(MQElement root) {
            super(root);
        }

        @MQBindElement(R.id.tv_title)
        ProElement tvTitle;
        @MQBindElement(R.id.tv_info)
        ProElement tvInfo;
        @MQBindElement(R.id.tv_desp)
        ProElement tvDesp;
        @MQBindElement(R.id.iv_play_ing)
        ProElement ivPlayIng;

        @MQBindElement(R.id.iv_del)
        ProElement iv_del;
        @MQBindElement(R.id.iv_order)
        ProElement iv_order;

        @MQBindElement(R.id.cb_select)
        ProElement cb_select;

    }

    @Override
    public int onLayout() {
        return R.layout.adapter_poem_play_item;
    }

    @Override
    public void onBind(PoemPlayListAdapterViewHolder holder, int index, PostModel model) {

        // The checkbox is hidden first and shown again only in select mode. RecyclerView reuses
        // holders, which may still show the checkbox from an earlier bind.
        holder.cb_select.visible(View.GONE);

        //是编辑模式
        if (isEdit) {
            // A new listener replaces the old one on each edit-mode bind. It returns true for
            // every event, so the handle consumes the whole gesture, and only ACTION_DOWN starts a
            // drag.
            holder.iv_order.toView().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (mDragStartListener != null) mDragStartListener.onStartDrag(holder);
                    }
                    return true;
                }
            });
            holder.iv_del.visible(View.VISIBLE);
            holder.iv_order.visible(View.VISIBLE);
        }else{
            holder.iv_del.visible(View.GONE);
            holder.iv_order.visible(View.GONE);
        }

        //如果是选择
        if(isSelect){
            holder.cb_select.visible(View.VISIBLE);
        }

        // The previous item's listener is dropped first, so setting this item's state does not
        // write it into the previous item.
        holder.cb_select.toView(CheckBox.class).setOnCheckedChangeListener(null);
        holder.cb_select.toView(CheckBox.class).setChecked(model.isSelected());
        holder.cb_select.toView(CheckBox.class).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                model.setSelected(isChecked);
            }
        });

        holder.tvTitle.text(model.getPost_title());
        holder.tvInfo.text(TextUtils.isEmpty(model.getPost_dynasty()) ? model.getPost_author() :  "[" + model.getPost_dynasty()+ "]" + model.getPost_author());
        // The non-greedy pattern removes every ASCII-parenthesised part before HTML parsing, so
        // "ab(c)d(e)" becomes "abd". Full-width brackets stay in place.
        holder.tvDesp.text(Html.fromHtml(model.getPost_content().replaceAll("\\(.*?\\)","")));
        holder.ivPlayIng.visible(View.GONE);

        // Only the play list sets colours. The poem the audio player manager reports as playing
        // gets the highlight colours and the indicator. Every other row gets the plain colours
        // back, since a reused holder may last have shown the playing row.
        if(type == TypeConfig.DetailedPlay){
            if (PoemAudioPlayerManager.instance($).isPlaying(model)) {

                holder.tvTitle.textColor($.util().color().parse("#174379"));
                holder.tvInfo.textColor($.util().color().parse("#527299"));
                holder.tvDesp.textColor($.util().color().parse("#527299"));
                holder.ivPlayIng.visible(View.VISIBLE);
            } else {
                holder.tvTitle.textColor($.util().color().parse("#000"));
                holder.tvInfo.textColor($.util().color().parse("#888"));
                holder.tvDesp.textColor($.util().color().parse("#888"));
                holder.ivPlayIng.visible(View.GONE);
            }
        }

        holder.iv_del.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {

                $.confirm("确定要删除吗？", new MQAlert.MQOnClickListener() {
                    @Override
                    public void onClick() {
                        model.setType(type);
                        //播放列表
                        if(type == TypeConfig.DetailedPlay){
                            PoemAudioPlayerManager.instance($).removePlayList(model);
                        }
                        //背诵
                        if(type == TypeConfig.DetailedRecite || type == TypeConfig.DetailedRead ||type == TypeConfig.DetailedWrite){
                            ManagerFactory.instance($).createReciteManager().remove(model,type);
                            getDataSource().remove(index);
                        }
                        // The event fires after every confirmed delete, whichever branch ran. A
                        // full refresh follows, not a single-item removal.
                        $.fireEvent("UpdateEmptyView");
                        notifyDataSetChanged();
                    }
                }, new MQAlert.MQOnClickListener() {
                    @Override
                    public void onClick() {

                    }
                });
            }
        });

    }



    @Override
    public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
        // The recite manager gets the items before Collections.swap, so it receives them at their
        // pre-move positions. Swapping first would pass them reversed. The play list (type 0) is
        // kept by the audio player's manager, which stores the swapped list.
        int fromPosition = srcHolder.getAdapterPosition();
        int toPosition = targetHolder.getAdapterPosition();

//        长按拖动交换位置
        if (type != TypeConfig.DetailedPlay) {
            ManagerFactory.instance($).createReciteManager().swapPosition(getDataSource().get(fromPosition), getDataSource().get(toPosition),type);
        }

        // Swapping positions 1 and 3 of A,B,C,D gives A,D,C,B. notifyItemMoved then animates only
        // the moved row instead of rebinding the list.
        Collections.swap(getDataSource(), fromPosition, toPosition);
        if (type == TypeConfig.DetailedPlay) {
            PoemAudioPlayerManager.instance($).savePlayList(getDataSource());
        }
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    /**
     * Swipe dismissal is accepted but changes nothing.
     */
    @Override
    public void onItemDismiss(int position) {

    }

    /**
     * Rebinds every row once a drag ends. This also refreshes the index that each delete listener
     * captured during onBind.
     */
    @Override
    public void onItemUp() {
        notifyDataSetChanged();
    }



}
