/*
 * Runs work off the main thread and hands results back on it. run passes the listener's run() to a
 * static cached thread pool that every instance shares, then posts onFinish with the returned
 * value to the main looper. delayed skips the pool and posts a bare onFinish to the main looper
 * after the given milliseconds. Each post builds a fresh Handler on the main looper.
 */
package m.query.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Listener callbacks (onFinish) always run on the main thread; MQThreadListener.run runs on a worker.
 */
public class ThreadUtils {

    public static final ExecutorService WORKERS = Executors.newCachedThreadPool();
    public static Handler mainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    public void delayed(long ms, final MQThreadDelayedListener listener) {
        mainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onFinish();
            }
        }, ms);
    }

    public void run(final MQThreadListener listener) {
        WORKERS.execute(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                try {
                    // An exception here is printed and swallowed, so onFinish still runs,
                    // receiving null.
                    result = listener.run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final Object value = result;
                mainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFinish(value);
                    }
                });
            }
        });
    }

    public interface MQThreadDelayedListener {
        void onFinish();
    }

    public interface MQThreadListener {
        Object run();

        void onFinish(Object result);
    }
}
