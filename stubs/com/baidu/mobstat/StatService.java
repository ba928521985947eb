package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Baidu Mobile Statistics (mtj-sdk). The served mtj-sdk 4.0.7.6 jar fails to load under Robolectric
 * (VerifyError: its classes have no stack map frames), and the statistics service is not rebuilt: events are only logged.
 */
public class StatService {
    private static final String TAG = "StatService";

    public static void setOn(Context context, int flags) {}

    public static void setAppChannel(Context context, String channel, boolean save) {
        Log.d(TAG, "channel " + channel);
    }

    public static void start(Context context) {}

    public static void onEvent(Context context, String eventId, String label) {
        Log.d(TAG, eventId + " " + label);
    }

    public static void onEventStart(Context context, String eventId, String label) {
        onEvent(context, eventId, label);
    }

    public static void onEventEnd(Context context, String eventId, String label) {
        onEvent(context, eventId, label);
    }
}
