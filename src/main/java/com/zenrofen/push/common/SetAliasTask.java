/*
 * Posts the alias to the device's alias path and keeps it under "mpush_shared_alias" only once the
 * server accepts it.
 */
package com.zenrofen.push.common;

import android.content.Context;

import com.zenrofen.push.net.RequestParam;
import com.zenrofen.push.util.PrefsUtil;

import java.util.ArrayList;

class SetAliasTask implements Runnable {
    private final String alias;
    private final Context context;

    SetAliasTask(String alias, Context context) {
        this.alias = alias;
        this.context = context;
    }

    @Override
    public void run() {
        ArrayList<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("alias", alias));
        PushHelper.post(context, "/api/dv/%s/alias", params, (success, body) -> {
            // A failed post leaves the stored alias as it was, so a failed alias is never recorded
            // as sent.
            if (success) PrefsUtil.put("mpush_shared_alias", alias);
        });
    }
}
