package com.zenrofen.push.common;

import android.content.Context;

import com.zenrofen.push.util.DbUtil;

/** Uploads the statistics and marks it done, so that uploadStatisOnly runs once. */
class StatisOnlyTask extends StatisticsTask {
    StatisOnlyTask(Context context) {
        super(context);
    }

    @Override
    public void run() {
        super.run();
        DbUtil.putValue("mpush_statis_only", "1");
    }
}
