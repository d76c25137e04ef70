/*
 * Posts the ignore flag to the device's ignore path as "1" for true and "0" for false; the empty
 * callback means a failed post is neither stored nor retried.
 */
package com.zenrofen.push.common;

import android.content.Context;

import com.zenrofen.push.net.RequestParam;

import java.util.ArrayList;

class IgnoreTask implements Runnable {
    private final boolean ignore;
    private final Context context;

    IgnoreTask(boolean ignore, Context context) {
        this.ignore = ignore;
        this.context = context;
    }

    @Override
    public void run() {
        ArrayList<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("ignore", ignore ? "1" : "0"));
        PushHelper.post(context, "/api/dv/%s/ignore", params, (success, body) -> { });
    }
}
