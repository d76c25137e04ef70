/*
 * Plays one session end to end: each call on the activity is followed by the listener answer the
 * platform would give it.
 */
package com.priviro.sy.uc;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.uc.gamesdk.UCGameSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The host's part: launches MainActivity as Android would, then plays the game and the platform until the game exits. */
@RunWith(RobolectricTestRunner.class)
public class AppExample {
    @Test
    public void run() {
        // Robolectric's log output goes to stdout so the session can be followed.
        ShadowLog.stream = System.out;
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        UCGameSDK platform = UCGameSDK.defaultSDK();
        game.UCSDK_Create();
        // Create posts the init to the main looper, so the looper must run it before the init
        // listener answers.
        shadowOf(Looper.getMainLooper()).idle();
        platform.initListener.callback(0, "init ok");
        game.UCSDK_Login();
        // The sid is set before the login callback so the activity can read it on success.
        platform.sid = "sid-20261216";
        platform.loginListener.callback(0, "login ok");
        game.UCSubmitExtendData("10001", "Hero", "12", "3", "Zone 3", "1765843200", "1765929600");
        game.UCSdkShowFloatButton(false);
        game.UCSDK_LogOut();
        game.UCSDK_Exit();
        // The exit listener answers -702, under which MainActivityTest expects the activity to
        // call System.exit(0).
        platform.exitListener.callback(-702, "exit");
    }
}
