package com.zenrofen.push.common;

import android.content.Context;

class AddTagsTask implements Runnable {
    private final String[] tags;
    private final Context context;

    AddTagsTask(String[] tags, Context context) {
        this.tags = tags;
        this.context = context;
    }

    @Override
    public void run() {
        PushHelper.sendTags(context, true, tags);
    }
}
