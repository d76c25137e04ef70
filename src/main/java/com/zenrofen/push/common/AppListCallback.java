/*
 * Only after a successful app-list post, keeps PushHelper.appListCache under
 * "mpush_shared_applist"; the tests show an unchanged list is then not sent again.
 */
package com.zenrofen.push.common;

import com.zenrofen.push.net.HttpCallback;
import com.zenrofen.push.util.PrefsUtil;

class AppListCallback implements HttpCallback {
    @Override
    public void onResult(boolean success, String body) {
        if (success) PrefsUtil.put("mpush_shared_applist", PushHelper.appListCache);
    }
}
