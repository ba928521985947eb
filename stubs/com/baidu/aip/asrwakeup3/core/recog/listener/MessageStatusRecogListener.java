// Stand-in for the Baidu ASR demo's listener that forwards events to a Handler: what = status code
// (2-5 states, 8 exit, 11 volume in arg1) or STATUS_FINISHED with the recognised text in obj.
package com.baidu.aip.asrwakeup3.core.recog.listener;

import android.os.Handler;
import android.os.Message;

public class MessageStatusRecogListener extends StatusRecogListener {
    private final Handler handler;

    public MessageStatusRecogListener(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onAsrReady() {
        super.onAsrReady();
        send(status, 0, null);
    }

    @Override
    public void onAsrBegin() {
        super.onAsrBegin();
        send(status, 0, null);
    }

    @Override
    public void onAsrVolume(int volumePercent) {
        send(STATUS_VOLUME, volumePercent, null);
    }

    @Override
    public void onAsrEnd() {
        super.onAsrEnd();
        send(status, 0, null);
    }

    @Override
    public void onAsrFinalResult(String[] results) {
        super.onAsrFinalResult(results);
        send(status, 0, results[0]);
    }

    @Override
    public void onAsrExit() {
        super.onAsrExit();
        send(STATUS_EXIT, 0, null);
    }

    private void send(int what, int arg1, Object obj) {
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(what, arg1, 0, obj));
        }
    }
}
