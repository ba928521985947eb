// Stand-in for the Baidu ASR demo's MyRecognizer, standing in for the microphone: the words it hears come
// from feed(). After start() it reports ready, then for each fed text (queued before or fed while
// listening): begin, a volume tick, end and the text as the final result, all on the main thread.
// stop()/cancel() end listening with an exit event; release() drops the recognizer.
package com.baidu.aip.asrwakeup3.core.recog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.aip.asrwakeup3.core.recog.listener.StatusRecogListener;

import java.util.ArrayDeque;
import java.util.Map;
import java.util.Queue;

public class MyRecognizer {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Queue<String> HEARD = new ArrayDeque<>();
    private static MyRecognizer listening;

    private StatusRecogListener listener;

    public MyRecognizer(Context context, StatusRecogListener listener) {
        this.listener = listener;
    }

    /** Says words to the microphone. */
    public static void feed(String words) {
        synchronized (HEARD) {
            HEARD.add(words);
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listening != null) {
                    listening.drain();
                }
            }
        });
    }

    public void start(Map<String, Object> params) {
        if (listener == null) {
            return;
        }
        listening = this;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listening == MyRecognizer.this) {
                    listener.onAsrReady();
                    drain();
                }
            }
        });
    }

    private void drain() {
        while (listening == this) {
            String words;
            synchronized (HEARD) {
                words = HEARD.poll();
            }
            if (words == null) {
                return;
            }
            listener.onAsrBegin();
            listener.onAsrVolume(Math.min(100, words.length() * 10));
            listener.onAsrEnd();
            listener.onAsrFinalResult(new String[]{words});
        }
    }

    public void stop() {
        end();
    }

    public void cancel() {
        end();
    }

    private void end() {
        if (listening == this) {
            listening = null;
            listener.onAsrExit();
        }
    }

    public void release() {
        end();
        listener = null;
    }
}
