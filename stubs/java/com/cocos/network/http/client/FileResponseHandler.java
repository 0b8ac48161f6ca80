/*
 * Stand-in for the engine's HTTP library com.cocos.network.http.client (a fork of loopj
 * android-async-http, not available here); requests are handed on to OkHttp.
 */
package com.cocos.network.http.client;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Writes a successful response's body into the target file. */
public abstract class FileResponseHandler extends HttpResponseHandler {

    protected final File file;

    public FileResponseHandler(File file) {
        this.file = file;
    }

    public abstract void onSuccess(int statusCode, HttpHeader[] headers, File file);

    public abstract void onFailure(int statusCode, HttpHeader[] headers, Throwable error, File file);

    @Override
    public final void onSuccess(int statusCode, HttpHeader[] headers, byte[] responseBody) {
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(responseBody);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            onFailure(statusCode, headers, e, file);
            return;
        }
        onSuccess(statusCode, headers, file);
    }

    @Override
    public final void onFailure(int statusCode, HttpHeader[] headers, Throwable error) {
        onFailure(statusCode, headers, error, file);
    }
}
