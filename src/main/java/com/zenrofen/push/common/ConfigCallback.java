/*
 * Copies an HTTP answer into the ConfigResult it was given; on failure json stays null and the
 * error text passed as body is dropped.
 */
package com.zenrofen.push.common;

import com.zenrofen.push.net.HttpCallback;

class ConfigCallback implements HttpCallback {
    private final ConfigResult result;

    ConfigCallback(ConfigResult result) {
        this.result = result;
    }

    @Override
    public void onResult(boolean success, String body) {
        result.success = success;
        result.json = success ? body : null;
    }
}
