/*
 * Stand-in for the engine's HTTP library com.cocos.network.http.client (a fork of loopj
 * android-async-http, not available here); requests are handed on to OkHttp.
 */
package com.cocos.network.http.client;

import okhttp3.Call;

/** The handle of one request sent by HttpClient. */
public class RequestHandle {

    private final Call call;

    RequestHandle(Call call) {
        this.call = call;
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        call.cancel();
        return true;
    }
}
