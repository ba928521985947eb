// Stand-in for the Baidu ASR demo's recognition listener: receives the recognizer's events and keeps
// the engine status (codes as in the demo's IStatus).
package com.baidu.aip.asrwakeup3.core.recog.listener;

public class StatusRecogListener {
    public static final int STATUS_NONE = 2;
    public static final int STATUS_READY = 3;
    public static final int STATUS_SPEAKING = 4;
    public static final int STATUS_RECOGNITION = 5;
    public static final int STATUS_FINISHED = 6;
    public static final int STATUS_EXIT = 8;
    public static final int STATUS_VOLUME = 11;

    protected int status = STATUS_NONE;

    public void onAsrReady() {
        status = STATUS_READY;
    }

    public void onAsrBegin() {
        status = STATUS_SPEAKING;
    }

    public void onAsrVolume(int volumePercent) {
    }

    public void onAsrEnd() {
        status = STATUS_RECOGNITION;
    }

    public void onAsrFinalResult(String[] results) {
        status = STATUS_FINISHED;
    }

    public void onAsrExit() {
        status = STATUS_NONE;
    }
}
