/*
 * Turns the params into an application/x-www-form-urlencoded body, posts it with HttpURLConnection
 * on the calling thread, and reports either a 2xx status with the response text or a failure with
 * an error text.
 */
package com.zenrofen.push.net;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** A synchronous HTTP POST of form-encoded params; execute() answers the callback before it returns. */
public class HttpRequest {
    private final String url;
    private final List<RequestParam> params;
    private final HttpCallback callback;

    public HttpRequest(String url, List<RequestParam> params, HttpCallback callback) {
        this.url = url;
        this.params = params;
        this.callback = callback;
    }

    public void execute() {
        StringBuilder form = new StringBuilder();
        // success stays false unless a status has been read, so any IOException reports failure.
        boolean success = false;
        String body;
        try {
            for (RequestParam param : params) {
                // Names and values are URL-encoded as UTF-8 and pairs joined by "&", e.g. tag=a
                // and tag=b give "tag=a&tag=b"; the separator goes before every pair but the
                // first.
                form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(param.name, "UTF-8"))
                        .append('=').append(URLEncoder.encode(param.value, "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // The body must be written before getResponseCode, since asking for the status sends
            // the request and output can no longer be written after it.
            connection.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
            int status = connection.getResponseCode();
            // Integer division keeps the hundreds digit: 204/100 is 2, success; 302/100 is 3,
            // failure.
            success = status / 100 == 2;
            // A non-2xx answer carries only "HTTP " and the status, e.g. "HTTP 404", not the
            // server's error text.
            body = success ? new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8) : "HTTP " + status;
        } catch (IOException e) {
            // On an I/O failure, such as a refused connection when no server listens, the body is
            // the exception's toString.
            body = e.toString();
        }
        // Both the success path and the IOException path reach this single call.
        callback.onResult(success, body);
    }
}
