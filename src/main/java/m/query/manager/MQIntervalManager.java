/*
 * start posts a self-rescheduling Runnable on the main-thread Handler, which first fires one
 * period after the call. release removes it, and start releases any earlier chain, so at most one
 * runs.
 */
package m.query.manager;

import android.os.Handler;

import m.query.utils.ThreadUtils;

/**
 * Calls the listener on the main thread every period until release().
 */
public class MQIntervalManager {

    final Handler handler = ThreadUtils.mainHandler();
    Runnable tick;

    public void start(final long periodMs, final MQIntervalListener listener) {
        release();
        tick = new Runnable() {
            @Override
            public void run() {
                // The tick == this checks end an old chain after release or a new start, even when
                // either is called from inside onInterval.
                if (tick == this) {
                    listener.onInterval(MQIntervalManager.this);
                    if (tick == this) {
                        handler.postDelayed(this, periodMs);
                    }
                }
            }
        };
        handler.postDelayed(tick, periodMs);
    }

    public void release() {
        if (tick != null) {
            handler.removeCallbacks(tick);
            tick = null;
        }
    }

    public interface MQIntervalListener {
        void onInterval(MQIntervalManager manager);
    }
}
