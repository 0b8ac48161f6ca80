/*
 * Filled by HttpClient on a worker thread before any callback runs.
 */
package com.lenovo.payplussdk.http;

public class HttpResponse {

    /**
     * The raw body text until HttpCallback#parseResponse replaces it with the parsed object.
     */
    public Object result;

    public String body;
}
