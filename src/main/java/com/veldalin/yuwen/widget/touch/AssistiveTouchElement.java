/*
 * The constructor installs one touch listener that keeps the drag state in the fields. ACTION_DOWN
 * records where the finger and the view started, ACTION_MOVE places the view at its start plus the
 * finger's offset, and ACTION_UP either animates the snap or calls the listener. Raw screen
 * coordinates are used because coordinates relative to the view would shift as the view itself
 * moves.
 */
package com.veldalin.yuwen.widget.touch;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.widget.touch.listeners.AssistiveTouchListener;

/**
 * Makes a floating button draggable inside its parent. On release it snaps to the nearer side
 * edge; a touch that did not move past the touch slop counts as a tap.
 */
public class AssistiveTouchElement extends ProElement {

    AssistiveTouchListener assistiveTouchListener;

    float downX, downY, startX, startY;
    boolean moved;

    public AssistiveTouchElement(View view) {
        super(view);
        // Slop in pixels, scaled for the display and read once.
        final int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                View parent = (View) v.getParent();
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getRawX();
                        downY = event.getRawY();
                        startX = v.getX();
                        startY = v.getY();
                        moved = false;
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        float dx = event.getRawX() - downX;
                        float dy = event.getRawY() - downY;
                        // The test uses |dx| + |dy|: with slop 16, moving 10 right and 7 down (17)
                        // starts a drag, and it stays a drag until the next DOWN resets moved.
                        if (!moved && Math.abs(dx) + Math.abs(dy) > slop) moved = true;
                        if (moved && parent != null) {
                            // Clamping to 0 through parent size minus view size keeps the whole
                            // view inside the parent.
                            v.setX(Math.max(0, Math.min(startX + dx, parent.getWidth() - v.getWidth())));
                            v.setY(Math.max(0, Math.min(startY + dy, parent.getHeight() - v.getHeight())));
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                        if (moved) {
                            if (parent != null) {
                                // Compares the view's centre with the parent's: on a 1080-wide
                                // parent a 100-wide view at x 500 has centre 550, not below 540,
                                // so it snaps right to 980.
                                boolean left = v.getX() + v.getWidth() / 2f < parent.getWidth() / 2f;
                                v.animate().x(left ? 0 : parent.getWidth() - v.getWidth()).setDuration(200).start();
                            }
                        } else if (assistiveTouchListener != null) {
                            assistiveTouchListener.onClick(AssistiveTouchElement.this);
                        }
                        return true;
                    // Cancel consumes the event without snapping or tapping, leaving the view
                    // where the drag stopped.
                    case MotionEvent.ACTION_CANCEL:
                        return true;
                }
                return false;
            }
        });
    }

    public void setAssistiveTouchListener(AssistiveTouchListener assistiveTouchListener) {
        this.assistiveTouchListener = assistiveTouchListener;
    }
}
