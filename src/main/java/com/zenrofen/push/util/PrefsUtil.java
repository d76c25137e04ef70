package com.zenrofen.push.util;

import android.content.SharedPreferences;

/** The push SDK's settings on one SharedPreferences file, which DbUtil.init opens. */
public class PrefsUtil {
    static SharedPreferences prefs;

    /** The stored value of the default's type (Long, Integer or String), or the default. */
    public static Object get(String key, Object def) {
        if (def instanceof Long) return prefs.getLong(key, (Long) def);
        if (def instanceof Integer) return prefs.getInt(key, (Integer) def);
        return prefs.getString(key, (String) def);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value instanceof Long) editor.putLong(key, (Long) value);
        else if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else editor.putString(key, (String) value);
        editor.apply();
    }
}
