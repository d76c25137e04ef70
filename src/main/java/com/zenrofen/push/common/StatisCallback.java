package com.zenrofen.push.common;

import com.zenrofen.push.net.HttpCallback;
import com.zenrofen.push.util.PrefsUtil;

/** A failed upload clears the snapshot, so that uploadBasicInfo sends it again next time. */
class StatisCallback implements HttpCallback {
    @Override
    public void onResult(boolean success, String body) {
        if (!success) PrefsUtil.put("Statis_string", "");
    }
}
