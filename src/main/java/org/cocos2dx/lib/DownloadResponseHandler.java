/*
 * Receives file-download callbacks for a video overlay and hands the target file to the base
 * handler; start and retry pass through to the base class, while progress and success do nothing
 * here.
 */
package org.cocos2dx.lib;

import com.cocos.network.http.client.HttpHeader;

import java.io.File;

final class DownloadResponseHandler extends com.cocos.network.http.client.FileResponseHandler {

    final VideoPlayerOverlay overlay;

    DownloadResponseHandler(VideoPlayerOverlay overlay, File file) {
        super(file);
        this.overlay = overlay;
    }

    @Override
    public final void onProgress(int bytesWritten, int totalSize) {
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onSuccess(int statusCode, HttpHeader[] headers, File file) {
    }

    @Override
    public final void onFailure(int statusCode, HttpHeader[] headers, Throwable t, File responseBody) {
        // Narrows the failure text to a short label: a 404 status always yields "404"; otherwise a
        // message containing the disk-full text is cut to just that text, and any other message,
        // null included, is kept.
        String err = t != null ? t.getMessage() : "";
        if (statusCode == 404) {
            err = "404";
        } else if (err != null && err.contains("No space left on device")) {
            err = "No space left on device";
        }
    }

    @Override
    public final void onRetry(int retryNo) {
        super.onRetry(retryNo);
    }
}
