package com.zenrofen.push.net;

/** The answer to an HttpRequest: success with the body on a 2xx, otherwise failure with the error. */
public interface HttpCallback {
    void onResult(boolean success, String body);
}
