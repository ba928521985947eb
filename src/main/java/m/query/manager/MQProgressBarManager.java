/*
 * Wraps one ProgressBar, and instance creates a new wrapper on every call. progress(value,
 * animate) maps true to a 300 ms animation and false to an immediate set.
 */
package m.query.manager;

import android.animation.ObjectAnimator;
import android.widget.ProgressBar;

import m.query.main.MQElement;

/**
 * Sets a ProgressBar's progress, optionally animated.
 */
public class MQProgressBarManager {

    static final int DEFAULT_DURATION = 300;

    final ProgressBar progressBar;

    MQProgressBarManager(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public static MQProgressBarManager instance(MQElement element) {
        return new MQProgressBarManager(element.toView(ProgressBar.class));
    }

    public void progress(int value, boolean animate) {
        progress(value, animate ? DEFAULT_DURATION : 0);
    }

    public void progress(int value, int animMillis) {
        if (animMillis <= 0) {
            progressBar.setProgress(value);
            return;
        }
        // ObjectAnimator calls the bar's setProgress through the "progress" property, stepping
        // from the current value to the target.
        ObjectAnimator animator = ObjectAnimator.ofInt(progressBar, "progress", progressBar.getProgress(), value);
        animator.setDuration(animMillis);
        animator.start();
    }
}
