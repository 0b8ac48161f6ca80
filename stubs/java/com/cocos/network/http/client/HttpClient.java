/*
 * Stand-in for the engine's HTTP library com.cocos.network.http.client (a fork of loopj
 * android-async-http, not available here); requests are handed on to OkHttp.
 */
package com.cocos.network.http.client;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/** Sends requests asynchronously and reports them to an HttpResponseHandler. */
public class HttpClient {

    private final OkHttpClient client = new OkHttpClient();

    public RequestHandle head(String url, HttpHeader[] headers, HttpResponseHandler handler) {
        return send(request(url, headers).head().build(), handler);
    }

    /** Posts body, reporting the bytes written through handler.onProgress. */
    public RequestHandle post(String url, HttpHeader[] headers, final RequestBody body, final HttpResponseHandler handler) {
        RequestBody counting = new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                final long total = contentLength();
                BufferedSink counted = Okio.buffer(new ForwardingSink(sink) {
                    long written;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        written += byteCount;
                        handler.onProgress((int) written, (int) total);
                    }
                });
                body.writeTo(counted);
                counted.flush();
            }
        };
        return send(request(url, headers).post(counting).build(), handler);
    }

    private static Request.Builder request(String url, HttpHeader[] headers) {
        Request.Builder builder = new Request.Builder().url(url);
        for (int i = 0; headers != null && i < headers.length; i++) {
            builder.addHeader(headers[i].getName(), headers[i].getValue());
        }
        return builder;
    }

    private RequestHandle send(Request request, final HttpResponseHandler handler) {
        handler.onStart();
        Call call = client.newCall(request);
        // Callbacks run on OkHttp's worker thread and a failed call is reported at once with no
        // retry, so onRetry is never called here, whereas loopj's async client retries a failed
        // request by default and posts its handler callbacks to the Looper of the thread that
        // created the handler.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.onFailure(0, new HttpHeader[0], e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Headers h = response.headers();
                HttpHeader[] headers = new HttpHeader[h.size()];
                for (int i = 0; i < headers.length; i++) {
                    headers[i] = new HttpHeader(h.name(i), h.value(i));
                }
                byte[] body = response.body().bytes();
                response.close();
                if (response.isSuccessful()) {
                    handler.onSuccess(response.code(), headers, body);
                } else {
                    handler.onFailure(response.code(), headers,
                            new IOException("HTTP " + response.code() + " " + response.message()));
                }
            }
        });
        return new RequestHandle(call);
    }
}
