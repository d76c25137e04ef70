package com.zenrofen.push.common;

import android.content.Context;
import android.text.TextUtils;

import com.zenrofen.push.net.HttpCallback;
import com.zenrofen.push.net.HttpRequest;
import com.zenrofen.push.net.RequestParam;
import com.zenrofen.push.util.AppInfoUtil;
import com.zenrofen.push.util.DbUtil;
import com.zenrofen.push.util.EmptyUtil;
import com.zenrofen.push.util.NetworkUtil;
import com.zenrofen.push.util.PrefsUtil;
import com.zenrofen.push.util.PushLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Server calls for the push SDK. Public methods mostly queue a task on TaskExecutor. The
 * package-private and private methods build an HttpRequest and execute it themselves.
 */
public class PushHelper {
    static final String logTag = PushHelper.class.getSimpleName();
    /**
     * These static caches are shared by every caller in the process. tagsCache holds the last
     * joined tag string from sendTags, and appListCache holds the last list read in uploadAppList.
     */
    static String tagsCache = "";
    static String appListCache = "";

    private static String buildUrl(Context context, String path) {
        return AppInfoUtil.getServerUrl(context) + path;
    }

    // The tasks' requests: the params and the app key, to a path whose %s is the device id.
    static void post(Context context, String path, ArrayList<RequestParam> params, HttpCallback callback) {
        params.add(new RequestParam("app", AppInfoUtil.getAppKey(context)));
        new HttpRequest(buildUrl(context, String.format(path, AppInfoUtil.getDeviceId(context))), params, callback).execute();
    }

    /**
     * Only ConfigCallback fills the returned result. The logged and returned values are whatever
     * it holds once execute() returns.
     */
    public static ConfigResult fetchConfig(Context context) {
        ConfigResult result = new ConfigResult();
        ArrayList<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("app", AppInfoUtil.getAppKey(context)));
        String path = String.format("/api/q/a/%s", AppInfoUtil.getDeviceId(context));
        new HttpRequest(buildUrl(context, path), params, new ConfigCallback(result)).execute();
        PushLog.debug(logTag, result.toString());
        return result;
    }

    public static void setAlias(Context context, String alias) {
        // A null or empty alias becomes "", so the equals call below cannot throw and an empty
        // alias can still be sent.
        if(EmptyUtil.isEmpty(alias)) {
            alias = "";
            PushLog.debug(logTag, "alias is null , please fix it !");
        }

        // shouldRefresh always runs first and restarts the hourly window whenever it returns true.
        // The alias is sent when the window has passed or the alias differs from the saved one.
        if(shouldRefresh("alias_lasttime") || !alias.equals(PrefsUtil.get("mpush_shared_alias", ""))) {
            TaskExecutor.execute(new SetAliasTask(alias, context));
        }

    }

    public static void setCustomViews(Context context, Map customViews) {
        if(EmptyUtil.isEmpty(customViews)) {
            PushLog.warn(logTag, "custonViews is null");
        } else {
            TaskExecutor.execute(new CustomViewsTask(customViews, context));
        }
    }

    public static void reportStatistics(Context context, boolean force) {
        // force bypasses the interval check entirely.
        if(force || AppInfoUtil.isTimeElapsed("statis-set-lastTime", context)) {
            TaskExecutor.execute(new StatisticsTask(context));
        }

    }

    public static void setTagsAsync(Context context, boolean enable, String ... tags) {
        TaskExecutor.execute(new SetTagsTask(context, enable, tags));
    }

    public static void addTags(Context context, String ... tags) {
        // Null or empty tags throw instead of queuing a task.
        if(tags != null && tags.length != 0) {
            TaskExecutor.execute(new AddTagsTask(tags, context));
        } else {
            throw new RuntimeException("[mpush] tag is null");
        }
    }

    // Returns true and stores the current time when the key was never set or is at least an hour old.
    public static boolean shouldRefresh(String key) {
        long now = System.currentTimeMillis();
        long lastTime = (Long) PrefsUtil.get(key, now);
        boolean refresh;
        // 3600000 ms is one hour. A difference of exactly 0 means the key was unset (its default
        // is now) or was written in the same millisecond, and both count as due. A stored time in
        // the future gives a negative difference and stays not due.
        if(now - lastTime < 3600000L && now - lastTime != 0L) {
            refresh = false;
        } else {
            PrefsUtil.put(key, now);
            refresh = true;
        }
        return refresh;
    }

    public static void uploadPlatformInfo(Context context) {
        TaskExecutor.execute(new PlatformInfoTask(context));
    }

    public static void setIgnored(Context context, boolean ignore) {
        PushLog.debug(logTag, "ignore " + ignore);
        TaskExecutor.execute(new IgnoreTask(ignore, context));
    }

    static void sendTags(Context context, boolean enable, String ... tags) {
        if(tags != null && tags.length != 0) {
            // Only an enable inside the hourly window can be skipped. A disable always sends and
            // never touches tags_lasttime, because shouldRefresh is short-circuited.
            if(enable && !shouldRefresh("tags_lasttime")) {
                String savedTags = (String)PrefsUtil.get("mpush_shared_tags", "");
                StringBuffer buffer = new StringBuffer();

                // Tags are joined with no separator, so ["ab","c"] and ["a","bc"] both give "abc"
                // and match the same saved value.
                for(String tag : tags) {
                    buffer.append(tag);
                }

                // tagsCache is updated only on this path. Otherwise it keeps the value from an
                // earlier call.
                tagsCache = buffer.toString();
                if(savedTags.equals(tagsCache)) {
                    return;
                }
            }

            ArrayList<RequestParam> params = new ArrayList<>();
            for(String tag : tags) {
                params.add(new RequestParam("tag", tag));
            }

            // off is sent as "0" to turn tags on and "1" to turn them off.
            params.add(new RequestParam("off", enable ? "0" : "1"));
            params.add(new RequestParam("app", AppInfoUtil.getAppKey(context)));
            String path = String.format("/api/dv/%s/tag", AppInfoUtil.getDeviceId(context));
            new HttpRequest(buildUrl(context, path), params, new TagsCallback(tags, enable)).execute();
        } else {
            throw new RuntimeException("[mpush] tag is null");
        }
    }

    static void retryFailedTags(Context context) {
        List<String> failedTags = DbUtil.getList("mpush_db_tag_error");
        if(!EmptyUtil.isEmpty(failedTags)) {
            String[] tags = new String[failedTags.size()];
            int i = 0;

            while(i < failedTags.size()) {
                // Failed tags are stored under keys that start with "mpush_db_tag_", and stripping
                // that prefix leaves the tag. They are always resent as enabled and go through the
                // same hourly check.
                String tag = failedTags.get(i).replace("mpush_db_tag_", "");
                tags[i] = tag;
                ++i;
            }

            sendTags(context, true, tags);
        }

    }

    public static void uploadAppList(Context context) {
        PushLog.debug(logTag, "try to upload appList");
        // The cache is overwritten before the empty check, even when nothing is sent.
        appListCache = AppInfoUtil.getInstalledApps(context);
        if(!TextUtils.isEmpty(appListCache)) {
            // The default "0" makes the first non-empty list differ from the saved value. An
            // unchanged list sends no request.
            if(!appListCache.equals(PrefsUtil.get("mpush_shared_applist", "0"))) {
                ArrayList<RequestParam> params = new ArrayList<>();
                params.add(new RequestParam("apps", appListCache));
                String path = String.format("/api/collect/app/%s", AppInfoUtil.getDeviceId(context));
                new HttpRequest(buildUrl(context, path), params, new AppListCallback()).execute();
            }

        }
    }

    public static void uploadOnStart(Context context) {
        // When offline, none of the three uploads is even queued.
        if(NetworkUtil.isConnected(context)) {
            uploadPlatformInfo(context);
            reportStatistics(context, false);
            TaskExecutor.execute(new StartTask(context));
        }
    }

    static void uploadBasicInfo(Context context) {
        PushLog.debug(logTag, "try upload basic info");
        int appVersionCode = AppInfoUtil.getAppVersionCode(context);
        String operator = NetworkUtil.getOperator(context);
        if(EmptyUtil.isEmpty(operator)) {
            // An empty operator is sent as "0".
            operator = "0";
        }

        String appKey = AppInfoUtil.getAppKey(context);
        String appVersion = appVersionCode + "";
        String reconnect = PrefsUtil.get("mpush_shared_line_error", 0) + "";
        String netType = NetworkUtil.getNetworkType(context);
        String lastStatis = (String)PrefsUtil.get("Statis_string", "");
        // This builds a snapshot such as "0|key|12|1.7.4|0|" plus netType. A change in any field
        // makes it differ and triggers an upload.
        String statis = (new StringBuffer()).append(operator + "|").append(appKey + "|").append(appVersion + "|").append("1.7.4" + "|").append(reconnect + "|").append(netType).toString();
        if(!statis.equals(lastStatis)) {
            ArrayList<RequestParam> params = new ArrayList<>();
            params.add(new RequestParam("operator", operator));
            params.add(new RequestParam("app", appKey));
            params.add(new RequestParam("appver", appVersion));
            params.add(new RequestParam("sdkver", "1.7.4"));
            params.add(new RequestParam("reconnect", reconnect));
            params.add(new RequestParam("net", netType));
            // The snapshot is stored before the request executes. This method does not resend the
            // same values while Statis_string still holds them.
            PrefsUtil.put("Statis_string", statis);
            String path = String.format("/api/statis/%s", AppInfoUtil.getDeviceId(context));
            new HttpRequest(buildUrl(context, path), params, new StatisCallback()).execute();
        }
    }

    public static void uploadStatisOnly(Context context) {
        // This runs only while mpush_statis_only has no stored value.
        if(EmptyUtil.isEmpty(DbUtil.getValue("mpush_statis_only"))) {
            TaskExecutor.execute(new StatisOnlyTask(context));
        }

    }
}
