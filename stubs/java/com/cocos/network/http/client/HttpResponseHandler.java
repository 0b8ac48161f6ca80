/*
 * Stand-in for the engine's HTTP library com.cocos.network.http.client (a fork of loopj
 * android-async-http, not available here); requests are handed on to OkHttp.
 */
package com.cocos.network.http.client;

/**
 * Callbacks of one request, called on HttpClient's worker threads: onStart, onProgress while the
 * request body is sent, then onSuccess for a 2xx status or onFailure (status 0 when no answer came).
 */
public abstract class HttpResponseHandler {

    public void onStart() {
    }

    public void onProgress(int bytesWritten, int totalSize) {
    }

    public void onRetry(int retryNo) {
    }

    public abstract void onSuccess(int statusCode, HttpHeader[] headers, byte[] responseBody);

    public abstract void onFailure(int statusCode, HttpHeader[] headers, Throwable error);
}
