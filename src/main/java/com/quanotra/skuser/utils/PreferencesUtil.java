package com.quanotra.skuser.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.xutils.x;

/**
 * Small string values kept across screens of the pay flow (the order being paid, the coupons
 * picked), in the app's SharedPreferences; the application comes from xUtils (x.Ext.init).
 */
public class PreferencesUtil {
    private static final String NAME = "skuser_prefs";

    private static SharedPreferences prefs() {
        return x.app().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /** The value, or "" when none is kept. */
    public static String getString(String key) {
        return prefs().getString(key, "");
    }

    /** Empties the value but keeps the key. */
    public static void clearKey(String key) {
        prefs().edit().putString(key, "").apply();
    }

    public static void removeKey(String key) {
        prefs().edit().remove(key).apply();
    }
}
