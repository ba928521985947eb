// Stand-in for Tencent XG push: registration and account binding kept on the device (no push server);
// every operation answers onSuccess.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Each callback runs on the calling thread before the method returns, unlike the real SDK, which
 * answers only after reaching its push server. bindAccount and the other account calls report a
 * null token until registerPush has stored one.
 */
public class XGPushManager {
    public static void registerPush(Context context, XGIOperateCallback callback) {
        String token = XGPushConfig.getToken(context);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            XGPushConfig.prefs(context).edit().putString("token", token).apply();
        }
        callback.onSuccess(token, 0);
    }

    public static void bindAccount(Context context, String account, XGIOperateCallback callback) {
        Set<String> accounts = accounts(context);
        accounts.add(account);
        save(context, accounts);
        callback.onSuccess(XGPushConfig.getToken(context), 0);
    }

    public static void delAccount(Context context, String account, XGIOperateCallback callback) {
        Set<String> accounts = accounts(context);
        accounts.remove(account);
        save(context, accounts);
        callback.onSuccess(XGPushConfig.getToken(context), 0);
    }

    public static void delAllAccount(Context context, XGIOperateCallback callback) {
        save(context, new HashSet<String>());
        callback.onSuccess(XGPushConfig.getToken(context), 0);
    }

    private static Set<String> accounts(Context context) {
        return new HashSet<>(XGPushConfig.prefs(context).getStringSet("accounts", new HashSet<String>()));
    }

    private static void save(Context context, Set<String> accounts) {
        SharedPreferences.Editor editor = XGPushConfig.prefs(context).edit();
        editor.putStringSet("accounts", accounts).apply();
    }
}
