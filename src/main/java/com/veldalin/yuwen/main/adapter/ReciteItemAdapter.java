/*
 * Shows recitation lines as checkable rows and tracks which rows are checked as a list of adapter
 * positions. onBind renders each string with its br tags turned into newlines and lights the check
 * indicator from the checked set. It also wires the action area to flip that set, update the
 * indicator directly and report the new state to an optional listener. checkAll, unCheckAll and
 * setChecked change the set, while getCheckedRecite and getCheckedStrRecite map it back to row
 * strings in the order the rows were checked.
 */
package com.veldalin.yuwen.main.adapter;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import java.util.ArrayList;
import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

public class ReciteItemAdapter extends MQRecyclerViewAdapter<ReciteItemAdapter.ReciteItemViewHolder, String> {
    public interface OnCheckedListener {
        public void onChecked(boolean checked);
    }

    /**
     * Holds positions, not strings; getCheckedRecite turns them back into data through getData.
     */
    List<Integer> mCheckList;

    OnCheckedListener onCheckedListener;

    public void setOnCheckedListener(OnCheckedListener listener) {
        this.onCheckedListener = listener;
    }

    /**
     * Follows check order, not list order: checking row 3 and then row 1 gives [data(3), data(1)].
     */
    public List<String> getCheckedRecite() {
        List<String> recites = new ArrayList<>();
        for (int position : this.getCheckList()) {
            recites.add(this.getData(position));
        }
        return recites;
    }

    /**
     * Returns null when nothing is checked. Otherwise it joins the rows with newlines and turns
     * the three br spellings into newlines, as onBind does for display.
     */
    public String getCheckedStrRecite() {
        List<String> recites = this.getCheckedRecite();
        if (recites == null || recites.size() == 0) {
            return null;
        }
        String text = $.util().str().join(recites, "\n");
        text = text.replace("<br>","\n").replace("</br>","\n").replace("<br/>","\n");
        return text;
    }

    /**
     * Compares counts only, so zero items with nothing checked counts as all checked.
     */
    public boolean isCheckedAll() {
        return this.getCheckList().size() == this.getItemCount();
    }

    /**
     * Clears first so that repeated calls leave no duplicate positions, then adds 0 to itemCount-1
     * and redraws every row.
     */
    public void checkAll() {
        List<Integer> list = this.getCheckList();
        list.clear();
        for (int i = 0; i < this.getItemCount(); ++i) {
            list.add(i);
        }
        this.notifyDataSetChanged();
    }

    public void unCheckAll() {
        this.getCheckList().clear();
        this.notifyDataSetChanged();
    }

    public List<Integer> getCheckList() {
        if (this.mCheckList == null) {
            this.mCheckList = new ArrayList<Integer>();
        }
        return this.mCheckList;
    }

    /**
     * Skips a position that is already present, so each position appears at most once. It does not
     * redraw; the click handler in onBind updates the indicator itself.
     */
    public void setChecked(int position, boolean isChecked) {
        if (isChecked) {
            if (this.isChecked(position)) {
                return;
            }
            this.getCheckList().add(position);
        }
        else {
            if (this.isChecked(position)) {
                // Finds the slot that holds the value and removes by that slot, because
                // List.remove given an int treats it as an index, not a value.
                int index = -1;
                for (int i = 0; i < this.getCheckList().size(); ++i) {
                    int checkedPosition = this.getCheckList().get(i);
                    if (checkedPosition == position) {
                        index = i;
                        break;
                    }
                }
                if (index != -1) {
                    this.getCheckList().remove(index);
                }
            }
        }
    }

    public boolean isChecked(int position) {
        if (this.getCheckList() != null) {
            return this.getCheckList().contains(position);
        }
        else {
            return false;
        }
    }

    public ReciteItemAdapter(MQManager provider) {
        super(provider);
    }


    public static class ReciteItemViewHolder extends MQRecyclerViewHolder {
        @MQBindElement(R.id.tv_content)
        ProElement tvContent;
        @MQBindElement(R.id.rl_checked)
        ProElement rlChecked;
        @MQBindElement(R.id.ll_action)
        ProElement llAction;


        public ReciteItemViewHolder(final MQElement $) {
            super($);
        }
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_recite_item;
    }

    @Override
    public void onBind(final ReciteItemViewHolder viewHolder, final int position, String data) {
        // Set on every bind because a recycled holder still shows the previous row's state.
        viewHolder.rlChecked.enable(this.isChecked(position));

        viewHolder.tvContent.text(data.replace("<br>","\n").replace("</br>","\n").replace("<br/>","\n"));

        viewHolder.llAction.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement $) {
                // Reads the state at click time, so the position captured at bind decides which
                // row flips.
                boolean isChecked = !ReciteItemAdapter.this.isChecked(position);
                ReciteItemAdapter.this.setChecked(position, isChecked);
                viewHolder.rlChecked.enable(isChecked);
                if (onCheckedListener != null) {
                    onCheckedListener.onChecked(isChecked);
                }
            }
        });
    }
}
