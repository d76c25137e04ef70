package com.zenrofen.push.common;

/** What fetchConfig gives: whether the server answered, and the JSON that it returned. */
public class ConfigResult {
    public boolean success;
    public String json;

    @Override
    public String toString() {
        return "ConfigResult{success=" + success + ", json=" + json + "}";
    }
}
