/*
 * Gathers app and device facts from the package manager, manifest meta-data and secure settings
 * for the push SDK's requests. getDeviceId falls back on a UUID kept through PrefsUtil, so
 * DbUtil.init must have run before it, and isTimeElapsed defers to PushHelper's hourly check.
 */
package com.zenrofen.push.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.zenrofen.push.common.PushHelper;

import java.util.UUID;

public class AppInfoUtil {
    /** A meta-data value of AndroidManifest.xml's application. */
    private static String meta(Context context, String name) {
        try {
            // A name absent from the meta-data gives null, as does a NameNotFoundException for the
            // app's own package.
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getServerUrl(Context context) {
        return meta(context, "PUSH_SERVER_URL");
    }

    public static String getAppKey(Context context) {
        return meta(context, "PUSH_APP_KEY");
    }

    /** ANDROID_ID, or where that is empty an id made once for this install and kept. */
    public static String getDeviceId(Context context) {
        // ANDROID_ID is read on every call; only when it is null or empty does the stored UUID
        // come in.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (EmptyUtil.isEmpty(id)) {
            id = (String) PrefsUtil.get("mpush_device_id", "");
            // The UUID is written only when none is stored, so later calls without ANDROID_ID
            // return the same value; the assignment inside put both stores and keeps the new id.
            if (id.isEmpty()) PrefsUtil.put("mpush_device_id", id = UUID.randomUUID().toString());
        }
        return id;
    }

    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 is returned when the app's own package can't be found.
            return 0;
        }
    }

    /** The installed packages' names joined with ",". */
    public static String getInstalledApps(Context context) {
        StringBuilder names = new StringBuilder();
        // Flags 0 give basic PackageInfo for each package visible to the app; under Robolectric
        // the tests see only com.priviro.sy.uc.
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            // The comma goes before every name but the first, e.g. "a" then "b" give "a,b".
            names.append(names.length() > 0 ? "," : "").append(info.packageName);
        }
        return names.toString();
    }

    public static boolean isTimeElapsed(String key, Context context) {
        // PushHelper.shouldRefresh decides; the tests show it true with no stored time or one an
        // hour or more back, and false for a time within the hour or ahead.
        return PushHelper.shouldRefresh(key);
    }
}
