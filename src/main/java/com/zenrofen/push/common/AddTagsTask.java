package com.zenrofen.push.common;

import android.content.Context;

/** Adding tags is setting them enabled. */
class AddTagsTask extends SetTagsTask {
    AddTagsTask(String[] tags, Context context) {
        super(context, true, tags);
    }
}
