/*
 * Posts Build.MODEL and Build.VERSION.RELEASE to the platform collection path and ignores the
 * answer; under Robolectric the tests see model=robolectric and os=15.
 */
package com.zenrofen.push.common;

import android.content.Context;
import android.os.Build;

import com.zenrofen.push.net.RequestParam;

import java.util.ArrayList;

class PlatformInfoTask implements Runnable {
    private final Context context;

    PlatformInfoTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        ArrayList<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("model", Build.MODEL));
        params.add(new RequestParam("os", Build.VERSION.RELEASE));
        PushHelper.post(context, "/api/collect/platform/%s", params, (success, body) -> { });
    }
}
