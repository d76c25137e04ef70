/*
 * Sends a set of tags, to be enabled or disabled, through PushHelper.sendTags on the task thread;
 * AddTagsTask fixes enable to true.
 */
package com.zenrofen.push.common;

import android.content.Context;

class SetTagsTask implements Runnable {
    private final Context context;
    private final boolean enable;
    private final String[] tags;

    SetTagsTask(Context context, boolean enable, String[] tags) {
        this.context = context;
        this.enable = enable;
        this.tags = tags;
    }

    @Override
    public void run() {
        PushHelper.sendTags(context, enable, tags);
    }
}
