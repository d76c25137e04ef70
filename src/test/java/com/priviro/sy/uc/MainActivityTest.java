/*
 * Drives MainActivity under Robolectric against the UCGameSDK object, calling the SDK's listeners
 * by hand to play the platform's answers. Results are checked through the "Unity" and "UCGameSDK"
 * log tags and the fields the SDK object records. Lifecycle steps go through the
 * ActivityController kept in launch, and main-looper work runs through idle, since the activity
 * posts its SDK init there.
 */
package com.priviro.sy.uc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.PowerManager;

import cn.uc.gamesdk.UCGameSDK;

import java.security.Permission;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The tests rely on defaultSDK giving the object the activity registers its listeners on.
     */
    private final UCGameSDK sdk = UCGameSDK.defaultSDK();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void launch() {
        // setup takes the activity through create, start and resume before each test; the
        // controller is kept for later pause, stop and destroy.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Messages of one tag in the order they were logged.
     */
    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    /**
     * Runs the tasks posted to the main looper, which the SDK init waits for.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void login(String sid) {
        activity.UCSDK_Login();
        // sid is set before the success callback so the activity can read it, as the
        // CallBack_Login(sid-1) message shows.
        sdk.sid = sid;
        sdk.loginListener.callback(0, "");
    }

    @Test
    public void wakeLockFollowsLifecycleAndVoiceSdkIsInited() {
        // After setup a wake lock is held and one YvLoginInit message is logged.
        PowerManager.WakeLock first = ShadowPowerManager.getLatestWakeLock();
        assertTrue(first.isHeld());
        assertEquals(List.of("YOUR_YUNVA_APP_ID"), logs("YvLoginInit"));
        controller.pause();
        assertFalse(first.isHeld());
        controller.resume();
        PowerManager.WakeLock second = ShadowPowerManager.getLatestWakeLock();
        // Resume takes a new lock instead of reacquiring the one pause released.
        assertNotSame(first, second);
        assertTrue(second.isHeld());
        controller.pause().stop().destroy();
        assertFalse(second.isHeld());
    }

    @Test
    public void onDebugReachesOnPrint() {
        // OnDebug is static and needs no instance; the message arrives under the "Unity" tag
        // wrapped as OnPrint.
        MainActivity.OnDebug("hello");
        assertEquals(List.of("sdk.OnPrint(hello)"), logs("Unity"));
    }

    @Test
    public void createInitsFromMainLooperAndFollowsLogoutNotify() {
        activity.UCSDK_Create();
        // Nothing is logged for init until the looper idles, so create posts the init rather than
        // running it.
        assertFalse(logs("UCGameSDK").contains("initSDK 71635/725945"));
        idle();
        sdk.initListener.callback(0, "");
        // Init code 0 reports SUCCESS and -1 reports FAIL.
        sdk.initListener.callback(-1, "");
        assertEquals(List.of("sdk.CallBack_sdkInit(SUCCESS)", "sdk.CallBack_sdkInit(FAIL)"), logs("Unity"));
        // Clearing leaves only what the logout callbacks cause for both assertions below.
        ShadowLog.clear();
        sdk.logoutListener.callback(-10, "");
        // After -10 and an idle, the four-call init sequence is logged again, so -10 re-runs init
        // through the looper.
        idle();
        sdk.logoutListener.callback(-11, "");
        sdk.logoutListener.callback(0, "");
        sdk.logoutListener.callback(-2, "");
        sdk.logoutListener.callback(7, "");
        // After the re-init, the callbacks -11, 0, -2 and 7 yield the login and destoryFloatButton
        // calls listed, in order; the five logout callbacks leave five Unity messages.
        assertEquals(List.of("setLogoutNotifyListener", "setOrientation LANDSCAPE", "setLoginUISwitch USE_WIDGET", "initSDK 71635/725945",
                "login", "destoryFloatButton", "login", "destoryFloatButton", "destoryFloatButton"), logs("UCGameSDK"));
        assertEquals(5, logs("Unity").size());
    }

    @Test
    public void loginSendsSidShowsFloatButtonAndReinits() {
        activity.UCSDK_Login();
        // A -600 before any login reports CallBack_Login() with no sid.
        sdk.loginListener.callback(-600, "");
        login("sid-1");
        // Success shows the float button at 100,50.
        assertEquals("shown at 100,50", sdk.floatButton);
        sdk.loginListener.callback(-600, "");
        sdk.loginListener.callback(-10, "");
        // -10 from the login listener also re-inits the SDK once the looper idles.
        idle();
        assertTrue(logs("UCGameSDK").contains("initSDK 71635/725945"));
        sdk.loginListener.callback(-600, "");
        // Only these three login messages reach Unity across all the callbacks, the success one
        // carrying the sid.
        assertEquals(List.of("sdk.CallBack_Login()", "sdk.CallBack_Login(sid-1)", "sdk.CallBack_Login()"), logs("Unity"));
    }

    @Test
    public void logOutDestroysFloatButton() {
        login("sid-2");
        activity.UCSDK_LogOut();
        // Logging out destroys the float button the login showed.
        assertEquals("destroyed", sdk.floatButton);
    }

    @Test
    public void showFloatButtonShowsAndHides() {
        // true shows the button at the fixed spot 100,50 and false hides it without destroying it.
        activity.UCSdkShowFloatButton(true);
        assertEquals("shown at 100,50", sdk.floatButton);
        activity.UCSdkShowFloatButton(false);
        assertEquals("hidden", sdk.floatButton);
    }

    @Test
    public void exitContinuesOrEndsTheProcess() {
        login("sid-3");
        activity.UCSDK_Exit();
        // -703 leaves the game running, so the float button stays shown.
        sdk.exitListener.callback(-703, "");
        assertEquals("shown at 100,50", sdk.floatButton);
        SecurityManager old = System.getSecurityManager();
        // The manager allows every permission, so installing and restoring managers works, but
        // turns System.exit into a SecurityException carrying the status, so the test survives the
        // exit and can read it.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            sdk.exitListener.callback(-702, "");
            // Reached only if -702 did not call System.exit.
            fail();
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(old);
        }
        // Index 0 is the login message; the exit message and the destroyed button were in place
        // before System.exit threw, so the activity does both before exiting.
        assertEquals("sdk.CallBack_Exit()", logs("Unity").get(1));
        assertEquals("destroyed", sdk.floatButton);
    }

    @Test
    public void submitExtendDataSendsTheRole() {
        activity.UCSubmitExtendData("1", "Hero", "12", "3", "Zone 3", "100", "200");
        // The role goes to the SDK as extend type loginGameRole, the seven strings in argument
        // order under roleId, roleName, roleLevel, zoneId, zoneName, roleCTime and roleLevelMTime.
        assertEquals("loginGameRole", sdk.extendType);
        assertEquals("{\"roleId\":\"1\",\"roleName\":\"Hero\",\"roleLevel\":\"12\",\"zoneId\":\"3\",\"zoneName\":\"Zone 3\",\"roleCTime\":\"100\",\"roleLevelMTime\":\"200\"}",
                sdk.extendData.toString());
    }
}
