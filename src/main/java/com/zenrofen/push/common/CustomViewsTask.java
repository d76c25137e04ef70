/*
 * Posts each entry of a raw map as one form field to the device's views path and ignores the
 * answer.
 */
package com.zenrofen.push.common;

import android.content.Context;

import com.zenrofen.push.net.RequestParam;

import java.util.ArrayList;
import java.util.Map;

class CustomViewsTask implements Runnable {
    private final Map customViews;
    private final Context context;

    CustomViewsTask(Map customViews, Context context) {
        this.customViews = customViews;
        this.context = context;
    }

    @Override
    public void run() {
        ArrayList<RequestParam> params = new ArrayList<>();
        for (Object o : customViews.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            // String.valueOf turns a null key or value into the text "null" instead of failing;
            // other objects go through their toString.
            params.add(new RequestParam(String.valueOf(entry.getKey()), String.valueOf(entry.getValue())));
        }
        PushHelper.post(context, "/api/dv/%s/views", params, (success, body) -> { });
    }
}
