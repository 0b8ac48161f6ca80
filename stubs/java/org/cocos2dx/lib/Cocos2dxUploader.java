/*
 * Stand-in for the Cocos engine's org.cocos2dx.lib.Cocos2dxUploader (engine Java side, not available
 * here). createTask probes the URL once (ResumableUploadHandler) and then posts the file as multipart
 * through the engine's HTTP library with UploadProgressHandler. The a(...) callbacks go to native code
 * in the engine; here they log what they receive.
 */
package org.cocos2dx.lib;

import android.util.Log;

import com.cocos.network.http.client.HttpClient;
import com.cocos.network.http.client.HttpHeader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class Cocos2dxUploader {

    private static final String TAG = "Cocos2dxUploader";
    private static final HttpClient sClient = new HttpClient();
    private static final Map<String, Boolean> sResumingSupport = new HashMap<>();

    static synchronized void setResumingSupport(String taskKey, Boolean acceptsRanges) {
        sResumingSupport.put(taskKey, acceptsRanges);
    }

    private static synchronized Boolean getResumingSupport(String taskKey) {
        return sResumingSupport.get(taskKey);
    }

    /**
     * headers and formFields are flat name/value pairs. The URL is the task key: the first task for a
     * URL probes it, the probe's handler stores the answer and calls createTask again.
     */
    public static void createTask(Cocos2dxUploader uploader, int taskId, String url, String filePath, String[] headers,
                                  String fileField, String mimeType, String[] formFields) {
        HttpHeader[] httpHeaders = new HttpHeader[headers == null ? 0 : headers.length / 2];
        for (int i = 0; i < httpHeaders.length; i++) {
            httpHeaders[i] = new HttpHeader(headers[2 * i], headers[2 * i + 1]);
        }
        Boolean resuming = getResumingSupport(url);
        if (resuming == null) {
            sClient.head(url, httpHeaders, new ResumableUploadHandler(uploader, taskId, url, url, filePath, headers,
                    fileField, mimeType, formFields));
            return;
        }
        Log.d(TAG, "createTask " + taskId + " " + url + " resuming support " + resuming);
        File file = new File(filePath);
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int i = 0; formFields != null && i + 1 < formFields.length; i += 2) {
            body.addFormDataPart(formFields[i], formFields[i + 1]);
        }
        body.addFormDataPart(fileField, file.getName(), RequestBody.create(MediaType.parse(mimeType), file));
        sClient.post(url, httpHeaders, body.build(), new UploadProgressHandler(uploader, taskId));
    }

    void a(int taskId) {
        Log.d(TAG, "onStart " + taskId);
    }

    void a(int taskId, long bytesSinceLast, long totalSent, int totalExpected) {
        Log.d(TAG, "onProgress " + taskId + " " + bytesSinceLast + " " + totalSent + "/" + totalExpected);
    }

    void a(int taskId, int code, String error, byte[] body) {
        Log.d(TAG, "onFinish " + taskId + " code " + code + " error " + error + " body "
                + (body == null ? null : body.length + " bytes"));
    }
}
