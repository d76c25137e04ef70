/*
 * Calls the push library's public methods in sequence against a PushServer on port 8089, printing
 * the log to stdout, and waits for every queued task before fetching the config.
 */
package com.zenrofen.push;

import android.content.Context;

import com.zenrofen.push.common.PushHelper;
import com.zenrofen.push.common.TaskExecutor;
import com.zenrofen.push.server.PushServer;
import com.zenrofen.push.util.DbUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The push library's public calls in turn, against the stand-in server started here. */
@RunWith(RobolectricTestRunner.class)
public class PushExample {
    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        Context context = RuntimeEnvironment.getApplication();
        PushServer server = new PushServer(8089);
        // DbUtil.init opens the database and preferences the PushHelper calls use, so it comes
        // before them.
        DbUtil.init(context);
        PushHelper.uploadOnStart(context);
        PushHelper.setAlias(context, "player-1");
        // The tests show an empty map sends nothing; the one-entry map then sends level=12.
        PushHelper.setCustomViews(context, new HashMap());
        PushHelper.setCustomViews(context, Map.of("level", "12"));
        PushHelper.addTags(context, "vip", "zone3");
        PushHelper.setTagsAsync(context, false, "newbie");
        PushHelper.setIgnored(context, false);
        PushHelper.uploadStatisOnly(context);
        PushHelper.uploadAppList(context);
        // TaskExecutor runs tasks one at a time in order, so this countdown runs only after every
        // task queued above, and await blocks until then.
        CountDownLatch done = new CountDownLatch(1);
        TaskExecutor.execute(done::countDown);
        done.await();
        // fetchConfig returns its result directly, after the server has seen every post.
        PushHelper.fetchConfig(context);
        // Stopping frees port 8089 for the next test.
        server.stop();
    }
}
