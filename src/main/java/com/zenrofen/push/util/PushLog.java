/*
 * Thin wrappers over android.util.Log at debug and warn level, so the SDK logs through one place.
 */
package com.zenrofen.push.util;

import android.util.Log;

public class PushLog {
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }
}
