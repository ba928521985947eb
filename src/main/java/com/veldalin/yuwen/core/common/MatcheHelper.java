package com.veldalin.yuwen.core.common;

import java.util.regex.Pattern;

/**
 * Local checks on login and register input; the callers show their own messages.
 */
public class MatcheHelper {
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    /**
     * A mainland mobile number (11 digits starting 13-19) or an email address.
     */
    public static boolean validateAccount(String account) {
        return account != null && (PHONE.matcher(account).matches() || EMAIL.matcher(account).matches());
    }

    /**
     * At least 6 characters.
     */
    public static boolean validatePassword(String password) {
        return password != null && password.length() >= 6;
    }
}
