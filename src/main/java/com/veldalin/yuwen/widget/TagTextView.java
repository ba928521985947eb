/*
 * setText rebuilds both the tags list and the child views from scratch, so list and chips stay in
 * the same order. A tap removes one entry from each, and getText joins whatever remains. The tags
 * list is the state shared by the click handlers and getText, so reading getText after taps gives
 * the shortened key.
 */
package com.veldalin.yuwen.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldalin.yuwen.widget.adapter.TagTextItemAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a search key as a row of chips, one per space-separated word. Tapping a chip removes it
 * and reports its text to the delete listener.
 */
public class TagTextView extends LinearLayout {

    List<String> tags = new ArrayList<>();

    TagTextItemAdapter.OnDeleteListener onDeleteListener;

    public TagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText(String text) {
        tags.clear();
        if (text != null) {
            // Trimming first and splitting on runs of whitespace turns "  a   b " into "a" and
            // "b"; the isEmpty check drops the single "" that split returns for an all-blank
            // string.
            for (String tag : text.trim().split("\\s+")) {
                if (!tag.isEmpty()) tags.add(tag);
            }
        }
        // Old chips are removed so repeated setText calls do not add to the row.
        removeAllViews();
        int pad = dp(6);
        for (final String tag : tags) {
            TextView chip = new TextView(getContext());
            chip.setText(tag + " ×");
            chip.setTextColor(Color.parseColor("#333333"));
            chip.setBackgroundColor(Color.parseColor("#eeeeee"));
            chip.setPadding(pad, dp(2), pad, dp(2));
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.rightMargin = pad;
            chip.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // remove(Object) drops the first equal string; with "a a", tapping the second
                    // chip removes the first "a" from the list and the second chip's view, leaving
                    // one "a" in both.
                    tags.remove(tag);
                    removeView(v);
                    if (onDeleteListener != null) onDeleteListener.onDelete(tag);
                }
            });
            addView(chip, params);
        }
    }

    /**
     * The chips still shown, joined by spaces.
     */
    public String getText() {
        StringBuilder text = new StringBuilder();
        for (String tag : tags) {
            if (text.length() > 0) text.append(' ');
            text.append(tag);
        }
        return text.toString();
    }

    public void setOnDeleteListener(TagTextItemAdapter.OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
