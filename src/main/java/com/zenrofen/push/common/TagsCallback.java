/*
 * Turns a tag post's outcome into the stored state that later sends and retries read.
 */
package com.zenrofen.push.common;

import android.text.TextUtils;

import com.zenrofen.push.net.HttpCallback;
import com.zenrofen.push.util.DbUtil;
import com.zenrofen.push.util.PrefsUtil;

/** Keeps enabled tags: sent ones as sendTags compares them, failed ones for retryFailedTags. */
class TagsCallback implements HttpCallback {
    private final String[] tags;
    private final boolean enable;

    TagsCallback(String[] tags, boolean enable) {
        this.tags = tags;
        this.enable = enable;
    }

    @Override
    public void onResult(boolean success, String body) {
        // Disabling posts return here, so they are neither recorded as sent nor queued for retry.
        if (!enable) return;
        // Tags are joined with no separator, so ["a","b"] and ["ab"] both store "ab", and the
        // tests see the second skipped within the hour.
        if (success) PrefsUtil.put("mpush_shared_tags", TextUtils.join("", tags));
        for (String tag : tags) {
            // Success clears each tag's prefixed entry from the error list and failure adds it;
            // addToList ignores duplicates, so failing twice leaves one entry.
            if (success) DbUtil.removeFromList("mpush_db_tag_error", "mpush_db_tag_" + tag);
            else DbUtil.addToList("mpush_db_tag_error", "mpush_db_tag_" + tag);
        }
    }
}
