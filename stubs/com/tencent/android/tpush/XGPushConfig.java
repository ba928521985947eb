// Stand-in for Tencent XG push: settings, and the device token that registerPush stored.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;

public class XGPushConfig {
    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("xg_push", Context.MODE_PRIVATE);
    }

    public static void enableDebug(Context context, boolean debug) {
    }

    public static void enableOtherPush(Context context, boolean enable) {
    }

    public static String getToken(Context context) {
        return prefs(context).getString("token", null);
    }
}
