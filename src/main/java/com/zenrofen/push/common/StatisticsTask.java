/*
 * Runs PushHelper.uploadBasicInfo on the task thread; StatisOnlyTask reuses it and then marks its
 * one run done.
 */
package com.zenrofen.push.common;

import android.content.Context;

class StatisticsTask implements Runnable {
    private final Context context;

    StatisticsTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        PushHelper.uploadBasicInfo(context);
    }
}
