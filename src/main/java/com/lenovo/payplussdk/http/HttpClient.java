/*
 * init() must run before any HttpRequest.enqueue, because requests reach the client only through
 * the static instance. enqueue merges the params, posts synchronously with OkHttp on a pool
 * thread, and lets the callback parse a successful body there. It then posts exactly one of
 * onSuccess or onFailure to the main looper.
 */
package com.lenovo.payplussdk.http;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends each request as a UTF-8 form POST on PriorityThreadPool and answers on the main thread.
 * When the setting "mgame.server" is set, it replaces the scheme and host of every URL.
 */
public final class HttpClient {

    private static final PriorityThreadPool POOL = new PriorityThreadPool();

    public static HttpClient instance;

    public Params commonParams = new Params();

    private final OkHttpClient client = new OkHttpClient();
    /**
     * Read once when the client is made, so setting the property later has no effect on this
     * instance.
     */
    private final String server = System.getProperty("mgame.server");

    public static void init() {
        instance = new HttpClient();
    }

    public static HttpRequest.Builder newRequest(String url) {
        return new HttpRequest.Builder(url);
    }

    private String resolve(String url) {
        if (server == null || server.isEmpty()) {
            return url;
        }
        int path = url.indexOf('/', url.indexOf("://") + 3);
        return server + (path < 0 ? "" : url.substring(path));
    }

    void enqueue(final HttpRequest request, final HttpCallback<?> callback) {
        POOL.execute(new PriorityRunnable() {
            @Override
            public void run() {
                final HttpResponse response = new HttpResponse();
                boolean ok = false;
                Params all = new Params();
                all.putAll(request.params);
                all.putAll(commonParams);
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> e : all.map.entrySet()) {
                    form.add(e.getKey(), e.getValue());
                }
                try {
                    Response r = client.newCall(new Request.Builder().url(resolve(request.url)).post(form.build()).build()).execute();
                    response.body = r.body().string();
                    response.result = response.body;
                    // A non-2xx status still sets body and result, but it skips parseResponse and
                    // leads to onFailure.
                    ok = r.isSuccessful();
                    if (ok) {
                        callback.parseResponse(response);
                    }
                } catch (IOException e) {
                    // answered as a failure below
                }
                // ok stays false after an IOException, so the response passed to onFailure has a
                // null body and result.
                final boolean success = ok;
                // Uses a main-looper Handler, so both callbacks may touch views.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            callback.onSuccess(response);
                        } else {
                            callback.onFailure(response);
                        }
                    }
                });
            }
        });
    }
}
