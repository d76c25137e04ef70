/* Stand-in for the voice-chat SDK, which can't be had here: it logs the app id it is given. */
package com.yunva.im.sdk.lib;

import android.app.Application;
import android.util.Log;

public class YvLoginInit {
    public static void initApplicationOnCreate(Application application, String appId) {
        Log.i("YvLoginInit", appId);
    }
}
