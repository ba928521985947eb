// Stand-in for Mob ShareSDK: the account data of a platform. No social network is reached: every
// platform holds one local account whose id is stable for the platform name; authorize() adds a token.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Locale;

public class PlatformDb {
    private final HashMap<String, String> data = new HashMap<>();

    PlatformDb(String platformName) {
        String id = "local_" + platformName.toLowerCase(Locale.ROOT);
        data.put("userID", id);
        data.put("unionid", id);
        data.put("nickname", platformName + "用户");
        data.put("icon", "");
    }

    void put(String key, String value) {
        data.put(key, value);
    }

    public String get(String key) {
        return data.get(key);
    }

    public String getToken() {
        return data.get("token");
    }

    public String getUserId() {
        return data.get("userID");
    }

    public String getUserIcon() {
        return data.get("icon");
    }

    public String getUserName() {
        return data.get("nickname");
    }
}
