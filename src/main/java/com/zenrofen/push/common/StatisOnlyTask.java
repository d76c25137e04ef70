package com.zenrofen.push.common;

import android.content.Context;

import com.zenrofen.push.util.DbUtil;

/** Uploads the statistics and marks it done, so that uploadStatisOnly runs once. */
class StatisOnlyTask implements Runnable {
    private final Context context;

    StatisOnlyTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        PushHelper.uploadBasicInfo(context);
        DbUtil.putValue("mpush_statis_only", "1");
    }
}
