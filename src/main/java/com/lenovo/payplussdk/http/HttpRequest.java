/*
 * Holds a URL and its params, fixed at build time. The Builder is reached through
 * HttpClient.newRequest, because its constructor is package-private. enqueue hands the request to
 * HttpClient.instance.
 */
package com.lenovo.payplussdk.http;

public final class HttpRequest {

    final String url;
    final Params params;

    HttpRequest(String url, Params params) {
        this.url = url;
        this.params = params;
    }

    public void enqueue(HttpCallback<?> callback) {
        HttpClient.instance.enqueue(this, callback);
    }

    public static final class Builder {
        private final String url;
        private final Params params = new Params();

        Builder(String url) {
            this.url = url;
        }

        public Builder addParams(Params params) {
            this.params.putAll(params);
            return this;
        }

        public Builder addParam(String key, String value) {
            params.put(key, value);
            return this;
        }

        public HttpRequest build() {
            // The request shares the Builder's Params object, so later addParam calls on the same
            // Builder also change it.
            return new HttpRequest(url, params);
        }
    }
}
