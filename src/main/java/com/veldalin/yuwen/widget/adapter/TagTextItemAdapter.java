package com.veldalin.yuwen.widget.adapter;

/**
 * Callback type for TagTextView chips.
 */
public class TagTextItemAdapter {

    /**
     * Receives the text of the chip that was removed.
     */
    public interface OnDeleteListener {
        void onDelete(String str);
    }
}
