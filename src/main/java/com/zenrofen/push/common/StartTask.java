/*
 * Runs PushHelper.retryFailedTags on the task thread, which the tests show resending tags whose
 * enabling post failed.
 */
package com.zenrofen.push.common;

import android.content.Context;

class StartTask implements Runnable {
    private final Context context;

    StartTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        PushHelper.retryFailedTags(context);
    }
}
