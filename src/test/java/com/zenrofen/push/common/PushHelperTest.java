/*
 * Checks PushHelper's sends against a PushServer on port 8089, which records each request as its
 * path, a space and its form body ending with app=demo-app-key. Each test waits for the single
 * task thread through received before reading the requests, and uses justDone to put a stored time
 * inside the hourly window, so the skip rules for unchanged aliases, tags, statistics and app
 * lists show. Failures are made by stopping the server and starting a new one on the same port.
 */
package com.zenrofen.push.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zenrofen.push.server.PushServer;
import com.zenrofen.push.util.AppInfoUtil;
import com.zenrofen.push.util.DbUtil;
import com.zenrofen.push.util.PrefsUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private PushServer server;
    private String id, dv, statis, platform;

    @Before
    public void start() throws IOException {
        // Each test opens the store before using PushHelper, as DbUtil.init requires.
        DbUtil.init(context);
        server = new PushServer(8089);
        // The device id the library uses appears in every expected path.
        id = AppInfoUtil.getDeviceId(context);
        dv = "/api/dv/" + id + "/";
        // The exact statistics body the library sends under Robolectric, whose network type is
        // mobile.
        statis = "/api/statis/" + id + " operator=0&app=demo-app-key&appver=12&sdkver=1.7.4&reconnect=0&net=mobile";
        // Robolectric reports model robolectric and release 15.
        platform = "/api/collect/platform/" + id + " model=robolectric&os=15&app=demo-app-key";
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Waits for the queued tasks, then gives what the server received since the last call. */
    private List<String> received() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        TaskExecutor.execute(done::countDown);
        // The timeout fails the test after ten seconds instead of hanging on a stuck task.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // The copy is taken before clearing so the next call sees only newer requests.
        List<String> requests = new ArrayList<>(server.requests);
        server.requests.clear();
        return requests;
    }

    /** Puts the key's last time a minute back, inside the hourly window. */
    private static void justDone(String key) {
        // The time is a Long, which PrefsUtil stores with putLong and shouldRefresh reads back.
        PrefsUtil.put(key, System.currentTimeMillis() - 60000L);
    }

    @Test
    public void fetchConfigGivesWhatTheServerHolds() throws Exception {
        PushHelper.setIgnored(context, true);
        // Waiting makes sure the ignore post reached the server before the config is asked for.
        received();
        ConfigResult result = PushHelper.fetchConfig(context);
        assertTrue(result.success);
        // The config JSON maps each posted path to its body; clearing server.requests in received
        // does not empty it.
        assertEquals("{\"" + dv + "ignore\":\"ignore=1&app=demo-app-key\"}", result.json);
        server.stop();
        // With no server listening the request fails and success is false.
        assertFalse(PushHelper.fetchConfig(context).success);
    }

    @Test
    public void setAliasSendsNewOrChangedAliases() throws Exception {
        PushHelper.setAlias(context, "bob");
        assertEquals(List.of(dv + "alias alias=bob&app=demo-app-key"), received());
        // Inside the window an unchanged alias is skipped.
        justDone("alias_lasttime");
        PushHelper.setAlias(context, "bob");
        assertEquals(List.of(), received());
        PushHelper.setAlias(context, "ann");
        // A changed alias is sent even inside the window, and null goes out as an empty value.
        PushHelper.setAlias(context, null);
        assertEquals(List.of(dv + "alias alias=ann&app=demo-app-key", dv + "alias alias=&app=demo-app-key"), received());
    }

    @Test
    public void setCustomViewsSendsTheMap() throws Exception {
        // An empty map sends nothing.
        PushHelper.setCustomViews(context, new HashMap());
        PushHelper.setCustomViews(context, Map.of("level", "12"));
        assertEquals(List.of(dv + "views level=12&app=demo-app-key"), received());
    }

    @Test
    public void reportStatisticsFollowsForceIntervalAndSnapshot() throws Exception {
        // With the server down the first forced report fails, so StatisCallback clears the
        // snapshot.
        server.stop();
        PushHelper.reportStatistics(context, true);
        received();
        server = new PushServer(8089);
        PushHelper.reportStatistics(context, true);
        // Of two forced reports only one request arrives, the second matching the stored snapshot.
        PushHelper.reportStatistics(context, true);
        assertEquals(List.of(statis), received());
        // With the snapshot cleared, an unforced report is sent.
        PrefsUtil.put("Statis_string", "");
        PushHelper.reportStatistics(context, false);
        assertEquals(List.of(statis), received());
        PrefsUtil.put("Statis_string", "");
        // Cleared again but with the last time a minute back, the unforced report waits for the
        // hour.
        justDone("statis-set-lastTime");
        PushHelper.reportStatistics(context, false);
        assertEquals(List.of(), received());
    }

    @Test
    public void setTagsAsyncSkipsOnlyUnchangedEnabledTags() throws Exception {
        PushHelper.setTagsAsync(context, true, "a", "b");
        // Several tags become repeated tag fields, with off=0 for enabling.
        assertEquals(List.of(dv + "tag tag=a&tag=b&off=0&app=demo-app-key"), received());
        justDone("tags_lasttime");
        // ["ab"] joins to the "ab" stored from ["a","b"], so inside the window it is skipped;
        // disabling "a" is sent each time, with off=1.
        PushHelper.setTagsAsync(context, true, "ab");
        PushHelper.setTagsAsync(context, false, "a");
        PushHelper.setTagsAsync(context, false, "a");
        String off = dv + "tag tag=a&off=1&app=demo-app-key";
        assertEquals(List.of(off, off), received());
    }

    @Test
    public void addTagsSendsAndNeedsTags() throws Exception {
        PushHelper.addTags(context, "vip");
        assertEquals(List.of(dv + "tag tag=vip&off=0&app=demo-app-key"), received());
        // Calling with no tags throws a RuntimeException.
        assertThrows(RuntimeException.class, () -> PushHelper.addTags(context));
    }

    @Test
    public void shouldRefreshHourly() {
        // No stored time refreshes; a minute back does not; 3600000 ms, one hour, back does; a
        // minute ahead does not.
        assertTrue(PushHelper.shouldRefresh("k"));
        justDone("k");
        assertFalse(PushHelper.shouldRefresh("k"));
        PrefsUtil.put("k", System.currentTimeMillis() - 3600000L);
        assertTrue(PushHelper.shouldRefresh("k"));
        PrefsUtil.put("k", System.currentTimeMillis() + 60000L);
        assertFalse(PushHelper.shouldRefresh("k"));
    }

    @Test
    public void uploadPlatformInfoSendsTheDevice() throws Exception {
        PushHelper.uploadPlatformInfo(context);
        assertEquals(List.of(platform), received());
    }

    @Test
    public void setIgnoredSendsOneOrZero() throws Exception {
        PushHelper.setIgnored(context, true);
        PushHelper.setIgnored(context, false);
        assertEquals(List.of(dv + "ignore ignore=1&app=demo-app-key", dv + "ignore ignore=0&app=demo-app-key"), received());
    }

    @Test
    public void uploadAppListSendsAChangedListOnce() throws Exception {
        PushHelper.uploadAppList(context);
        // Robolectric lists one package, so the list is that one name.
        assertEquals(List.of("/api/collect/app/" + id + " apps=com.priviro.sy.uc"), received());
        // An unchanged list is not sent again, since AppListCallback stored it.
        PushHelper.uploadAppList(context);
        assertEquals(List.of(), received());
    }

    @Test
    public void uploadOnStartSendsWhenOnlineAndRetriesFailedTags() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network uploadOnStart sends nothing.
        shadowOf(cm).setActiveNetworkInfo(null);
        PushHelper.uploadOnStart(context);
        assertEquals(List.of(), received());
        shadowOf(cm).setActiveNetworkInfo(online);
        // With the server down, adding tag x fails and TagsCallback puts it in the error list.
        server.stop();
        PushHelper.addTags(context, "x");
        received();
        server = new PushServer(8089);
        PushHelper.uploadOnStart(context);
        // Back online with a server: platform info, statistics and the retried tag, in that order.
        assertEquals(List.of(platform, statis, dv + "tag tag=x&off=0&app=demo-app-key"), received());
        PushHelper.uploadOnStart(context);
        // A second start sends only platform info: the statistics match the snapshot and the tag
        // has left the error list.
        assertEquals(List.of(platform), received());
    }

    @Test
    public void uploadStatisOnlyRunsOnce() throws Exception {
        // The first call sends and sets the mpush_statis_only marker.
        PushHelper.uploadStatisOnly(context);
        assertEquals(List.of(statis), received());
        PrefsUtil.put("Statis_string", "");
        // Even with the snapshot cleared, the second call sends nothing, because of that marker.
        PushHelper.uploadStatisOnly(context);
        assertEquals(List.of(), received());
    }
}
