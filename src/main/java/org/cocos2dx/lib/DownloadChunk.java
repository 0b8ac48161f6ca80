/*
 * Holds one byte range of a download with its request handle, buffer, response callback and
 * written-byte count; reset zeroes the offsets and count and drops the buffer, but keeps the
 * handle and callback.
 */
package org.cocos2dx.lib;

import com.cocos.network.http.client.HttpResponseHandler;

final class DownloadChunk {
    long startOffset, endOffset;
    com.cocos.network.http.client.RequestHandle requestHandle = null;
    byte[] buffer;
    HttpResponseHandler responseCallback = null;
    long bytesWritten;

    DownloadChunk() {
        reset();
    }

    final void reset() {
        startOffset = 0L;
        endOffset = 0L;
        bytesWritten = 0L;
        buffer = null;
    }
}
