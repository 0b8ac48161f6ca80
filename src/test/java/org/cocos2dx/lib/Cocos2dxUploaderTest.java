/*
 * Uploads a 20000-byte zero-filled temp file through Cocos2dxUploader.createTask to the stub
 * server and records each callback as a text line in events. The overrides only format their
 * arguments, so the tests read the order and content of the start, progress and finish lines.
 * Results arrive off the test thread, hence the synchronized list and the wait for a finish line.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;
import testsupport.Idle;

@RunWith(RobolectricTestRunner.class)
public class Cocos2dxUploaderTest {

    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    private final Cocos2dxUploader uploader = new Cocos2dxUploader() {
        @Override
        void a(int taskId) {
            events.add("start " + taskId);
        }

        @Override
        void a(int taskId, long bytesSinceLast, long totalSent, int totalExpected) {
            events.add("progress " + totalSent + "/" + totalExpected);
        }

        @Override
        void a(int taskId, int code, String error, byte[] body) {
            events.add("finish " + taskId + " " + code + " " + error + " " + (body == null ? null : new String(body)));
        }
    };

    private String upload(int taskId, String url) throws Exception {
        File file = File.createTempFile("save", ".bin");
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[20000]);
        out.close();
        // Passes one header pair and one form field pair as flat name, value arrays, along with
        // the form part name and content type.
        Cocos2dxUploader.createTask(uploader, taskId, url, file.getPath(), new String[]{"X-Game", "7"},
                "file", "application/octet-stream", new String[]{"gameId", "7"});
        // Waits until the last recorded line is a finish line, then returns it for the test to
        // parse.
        assertTrue(Idle.until(() -> !events.isEmpty() && events.get(events.size() - 1).startsWith("finish")));
        return events.get(events.size() - 1);
    }

    @Test
    public void uploadReportsStartProgressAndBody() throws Exception {
        String finish = upload(1, StubServer.ensureStarted() + "/upload/save1");

        assertEquals("start 1", events.get(0));
        String last = events.get(events.size() - 2);
        // The second-to-last line is the final progress: in "progress 20000/20000" both splits
        // give 20000 at index 1, so the bytes sent equal the bytes expected.
        assertTrue(last, last.startsWith("progress ") && last.split("[ /]")[1].equals(last.split("/")[1]));
        // Code 0 and a null error mark success; the body is the server's JSON echo of the path and
        // form fields, and the next line checks the size and digest of the file it received.
        assertTrue(finish, finish.startsWith("finish 1 0 null {\"path\":\"/upload/save1\",\"fields\":{\"gameId\":\"7\"}"));
        assertTrue(finish, finish.contains("\"size\":20000,\"md5\":\"b2fe457348de243a579a1591d3815170\""));
    }

    @Test
    public void failedProbeReportsError() throws Exception {
        String finish = upload(2, StubServer.ensureStarted() + "/nowhere/save2");

        // Only the finish line is recorded, so the 404 ended the task before any start or progress
        // was reported.
        assertEquals(1, events.size());
        assertTrue(finish, finish.startsWith("finish 2 404 java.io.IOException: HTTP 404"));
    }
}
