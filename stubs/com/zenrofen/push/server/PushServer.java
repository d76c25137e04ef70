/*
 * Stand-in for the push service's server, which can't be had here. It takes the push SDK's form-encoded
 * POSTs on localhost, prints each, keeps per device id what it was last sent on each path, and answers
 * the config query /api/q/a/{deviceId} with what it holds for that device as a JSON object.
 */
package com.zenrofen.push.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class PushServer {
    /** Each request as "path body", in the order received. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Map<String, String>> devices = new ConcurrentHashMap<>();
    private final HttpServer http;

    public PushServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        System.out.println("push server: " + path + " " + body);
        requests.add(path + " " + body);
        // The device id ends the path, but for /api/dv/{id}/... where it is the fourth part.
        String[] parts = path.split("/");
        String id = path.startsWith("/api/dv/") ? parts[3] : parts[parts.length - 1];
        Map<String, String> held = devices.computeIfAbsent(id, k -> new TreeMap<>());
        StringBuilder answer = new StringBuilder("{");
        synchronized (held) {
            if (path.startsWith("/api/q/a/")) {
                // Form-encoded bodies hold no quote or backslash, so they stand in JSON as they are.
                for (Map.Entry<String, String> e : held.entrySet()) {
                    answer.append(answer.length() > 1 ? "," : "").append('"').append(e.getKey()).append("\":\"").append(e.getValue()).append('"');
                }
            } else {
                held.put(path, body);
            }
        }
        byte[] out = answer.append("}").toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    /** Runs the server by itself on the given port, by default the one in AndroidManifest.xml's PUSH_SERVER_URL. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        new PushServer(port);
        System.out.println("push server on http://localhost:" + port);
    }
}
