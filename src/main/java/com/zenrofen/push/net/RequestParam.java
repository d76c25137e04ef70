package com.zenrofen.push.net;

/** One name and value of a form-encoded request; a name may repeat. */
public class RequestParam {
    final String name;
    final String value;

    public RequestParam(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
