/*
 * Stand-in for the engine's HTTP library com.cocos.network.http.client (a fork of loopj
 * android-async-http, not available here); requests are handed on to OkHttp.
 */
package com.cocos.network.http.client;

/** One response or request header. */
public class HttpHeader {

    private final String name;
    private final String value;

    public HttpHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
