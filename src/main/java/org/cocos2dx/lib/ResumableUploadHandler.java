/*
 * Handles the reply to a request made before an upload. On success it checks whether the server
 * advertises byte-range support and stores that flag under the task key through Cocos2dxUploader.
 * It then creates the upload task from the parameters kept since construction. On failure it
 * reports the status and error text to the uploader, and no task is created.
 */
package org.cocos2dx.lib;

import com.cocos.network.http.client.HttpHeader;
import com.cocos.network.http.client.HttpResponseHandler;

final class ResumableUploadHandler extends HttpResponseHandler {
    private Cocos2dxUploader uploader;
    String uploadUrl;
    String localPath;
    String[] requestHeaders;
    String fileField;
    String mimeType;
    String[] formFields;
    int taskId;
    String taskKey;

    public ResumableUploadHandler(Cocos2dxUploader uploader, int id, String taskKey, String url, String filePath, String[] requestHeaders, String field, String type, String[] formFields) {
        this.uploader = uploader;
        this.taskId = id;
        this.taskKey = taskKey;
        this.uploadUrl = url;
        this.localPath = filePath;
        this.requestHeaders = requestHeaders;
        this.fileField = field;
        this.mimeType = type;
        this.formFields = formFields;
    }

    @Override
    public final void onSuccess(int statusCode, HttpHeader[] headers, byte[] bytes) {
        // Starts false, so a reply without the header records no resume support; headers must not
        // be null, since the loop reads its length.
        Boolean acceptRanges = Boolean.FALSE;
        for (int i = 0; i < headers.length; i++) {
            // The header name matches in any case, and only the value "bytes" counts. The first
            // match wins. A missing header leaves the flag false.
            if (headers[i].getName().equalsIgnoreCase("Accept-Ranges")) {
                acceptRanges = Boolean.valueOf(headers[i].getValue().equals("bytes"));
                break;
            }
        }
        // The flag is stored before createTask runs with the same task parameters.
        Cocos2dxUploader.setResumingSupport(this.taskKey, acceptRanges);
        Cocos2dxUploader.createTask(this.uploader, this.taskId, this.uploadUrl, this.localPath, this.requestHeaders, this.fileField, this.mimeType, this.formFields);
    }

    @Override
    public final void onFailure(int statusCode, HttpHeader[] headers, Throwable th) {
        String err = "";
        if (th != null) {
            err = th.toString();
        }
        // The error text is the throwable's toString, or empty when none came; the last argument
        // is null because no body is passed.
        this.uploader.a(this.taskId, statusCode, err, null);
    }
}
