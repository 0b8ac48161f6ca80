/*
 * Relays one upload task's callbacks to the uploader's overloaded a methods, tagging each with the
 * task id: start, progress, failure with status and error text, and success with the response
 * body.
 */
package org.cocos2dx.lib;

import com.cocos.network.http.client.HttpHeader;
import com.cocos.network.http.client.HttpResponseHandler;

final class UploadProgressHandler extends HttpResponseHandler {
    private Cocos2dxUploader uploader;
    int taskId;
    private long lastBytes;

    public UploadProgressHandler(Cocos2dxUploader uploader, int id) {
        this.uploader = uploader;
        this.taskId = id;
        this.lastBytes = 0;
    }

    @Override
    public final void onProgress(int bytesWritten, int totalSize) {
        long totalBytes = bytesWritten;
        // Reports the bytes added since the last callback and the running total; with 1000 and
        // then 2500 written, the second call passes 1500 and 2500. Because lastBytes starts at 0,
        // the first delta equals the total.
        this.uploader.a(this.taskId, totalBytes - this.lastBytes, totalBytes, totalSize);
        this.lastBytes = totalBytes;
    }

    @Override
    public final void onStart() {
        this.uploader.a(this.taskId);
    }

    @Override
    public final void onFailure(int statusCode, HttpHeader[] headers, Throwable th) {
        String err = "";
        if (th != null) {
            err = th.toString();
        }
        this.uploader.a(this.taskId, statusCode, err, null);
    }

    @Override
    public final void onSuccess(int statusCode, HttpHeader[] headers, byte[] bytes) {
        // Unlike onFailure, the status slot gets 0 and the error text null.
        this.uploader.a(this.taskId, 0, null, bytes);
    }
}
