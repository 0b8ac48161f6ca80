/*
 * Runs the two mine-module API calls against the local stub server. One test uploads a file and
 * downloads it again from the returned URL to prove the bytes were stored. The other sends a
 * match-record request and checks the reply code and the size of the record list.
 */
package com.cocos.vs.mine.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.cocos.vs.core.bean.CommonBean;
import com.cocos.vs.core.bean.requestbean.RequestBean;
import com.cocos.vs.mine.bean.UploadImageBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MineServiceTest {

    @Test
    public void uploadImageStoresTheFileAndAnswersItsUrl() throws Exception {
        // Starts the shared stub server if it is not already running; both tests depend on it.
        StubServer.ensureStarted();
        // The content is arbitrary; the download is compared with it byte for byte.
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4};
        File file = File.createTempFile("head", ".jpg");
        Files.write(file.toPath(), bytes);

        // Multipart upload: a text part holding "1" and a file part named "file" with an
        // image/jpeg body; execute runs it synchronously.
        UploadImageBean bean = MineService.uploadImage(
                RequestBody.create(MediaType.parse("text/plain"), "1"),
                MultipartBody.Part.createFormData("file", file.getName(),
                        RequestBody.create(MediaType.parse("image/jpeg"), file))).execute().body();

        // A plain OkHttp client fetches the returned URL, so the check does not go through
        // MineService.
        byte[] stored = new OkHttpClient().newCall(new Request.Builder().url(bean.getPhotoUrl()).build())
                .execute().body().bytes();
        assertArrayEquals(bytes, stored);
    }

    @Test
    public void matchRecordListAnswersTheUsersRecords() {
        StubServer.ensureStarted();
        RequestBean<Map<String, String>> request = new RequestBean<>();
        request.setService(MineService.MATCH_RECORD_LIST);
        request.setDataContent(Collections.singletonMap("userId", "10002"));

        // blockingFirst waits for the Observable's first emission, keeping the test synchronous.
        CommonBean reply = MineService.getApi().getMatchRecordList(request).blockingFirst();

        assertEquals(CommonBean.SUCCESS, reply.getCode());
        // The stub holds one record for user 10002.
        assertEquals(1, reply.getData().getAsJsonArray().size());
    }
}
