/*
 * Runs UpdateAppActivity against the stub server's APK route and checks the resumable download. It
 * covers the progress text, the quit dialog opened by Back, the byte offset saved in SpCache under
 * the download URL, and the installer Intent started once the file is complete. The server's
 * holdAt and release settings pause a download at a byte count and then let it go, so a test can
 * press Back while a run is mid-file. Each test compares the file at FileHelper.getFilePath with
 * bytes read straight from the server.
 */
package com.lenovo.mgame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.lenovo.mgame.download.FileHelper;
import com.lenovo.mgame.download.RuntimeDownloader;
import com.lenovo.mgame.download.SpCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import stubserver.StubServer;
import testsupport.Idle;

@RunWith(RobolectricTestRunner.class)
public class UpdateAppActivityTest {

    /**
     * Copies the stream to its end in 4 KB reads and closes it, so the helper also serves to drain
     * a settings request.
     */
    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    @Test
    public void backCutsTheDownloadAndContinueResumesItToTheInstaller() throws Exception {
        String base = StubServer.ensureStarted();
        String url = base + "/upgrade/apk?version=2.0.0";
        // The full APK is fetched before the hold is set, so this read is not paused and serves as
        // the expected content.
        byte[] apk = read(new URL(url).openStream());
        // The server pauses the next download after 512 bytes.
        read(new URL(base + "/upgrade/test?holdAt=512").openStream());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateAppActivity.class)
                .putExtra("version_num", "2.0.0").putExtra("download_url", url).putExtra("is_force_update", 2);
        UpdateAppActivity activity = Robolectric.buildActivity(UpdateAppActivity.class, intent).setup().get();
        TextView progress = activity.findViewById(R.id.tv_progress_num);
        // The first run stops at 512 bytes; with, say, a 2048-byte APK the label would read 512 *
        // 100 / 2048 = 25%.
        assertTrue(Idle.until(() -> progress.getText().toString().equals(512 * 100 / apk.length + "%")));

        activity.onBackPressed();
        Dialog quit = ShadowDialog.getLatestDialog();
        assertTrue(quit.isShowing());
        assertEquals(activity.getString(R.string.vs_is_quit_download),
                ((TextView) quit.findViewById(R.id.vs_dialog_message)).getText().toString());
        // Releasing the hold only after the quit dialog is up lets the paused run see the cancel
        // as it resumes.
        read(new URL(base + "/upgrade/test?release=1").openStream());
        // The first run sees the cancel and ends; the offset it reached stays for the resume.
        assertTrue(Idle.until(() -> !RuntimeDownloader.cancelled));
        long offset = SpCache.getInstance(activity).getLong(url, 0L);
        // The saved offset is above zero and no further than the hold, so the resume continues a
        // partial file rather than starting over.
        assertTrue(offset > 0 && offset <= 512);

        // Continue starts a second run that picks up at the saved offset.
        quit.findViewById(R.id.vs_dialog_positive).performClick();

        assertTrue(Idle.until(activity::isFinishing));
        assertEquals("100%", progress.getText().toString());
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        Uri uri = install.getData();
        assertEquals("content", uri.getScheme());
        assertEquals("com.lenovo.mgame.CocosFileProvider", uri.getAuthority());
        // The provider's "download" path is FileHelper's folder, where the two parts were written.
        assertEquals("/download/2.0.0", uri.getPath());
        // Byte-for-byte equality shows that the part before the offset and the part after it were
        // joined in order.
        assertArrayEquals(apk, read(new FileInputStream(FileHelper.getFilePath(activity, "2.0.0"))));
    }

    private static long downloadLogs(String word) {
        // Counts log lines under the downruntime tag that contain the given word; the spaces
        // around the words passed in keep them from matching inside longer text.
        return ShadowLog.getLogsForTag("downruntime").stream().filter(item -> item.msg.contains(word)).count();
    }

    @Test
    public void backThenQuitEndsTheDownloadWithoutInstalling() throws Exception {
        String base = StubServer.ensureStarted();
        String url = base + "/upgrade/apk?version=2.0.0";
        read(new URL(base + "/upgrade/test?holdAt=512").openStream());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateAppActivity.class)
                .putExtra("version_num", "2.0.0").putExtra("download_url", url).putExtra("is_force_update", 2);
        UpdateAppActivity activity = Robolectric.buildActivity(UpdateAppActivity.class, intent).setup().get();
        // Waiting for a saved offset means a run is underway and paused at the hold before Back is
        // pressed.
        assertTrue(Idle.until(() -> SpCache.getInstance(activity).getLong(url, 0L) > 0));

        activity.onBackPressed();
        // The negative button quits, so the activity finishes without resuming.
        ShadowDialog.getLatestDialog().findViewById(R.id.vs_dialog_negative).performClick();
        assertTrue(activity.isFinishing());
        // The hold is released only after the quit, so the paused run can end without writing past
        // it.
        read(new URL(base + "/upgrade/test?release=1").openStream());

        // Every download run that began has ended.
        assertTrue(Idle.until(() -> downloadLogs(" end ") == downloadLogs(" begin ")));
        // No installer was started, and the file holds at most the 512 bytes written before the
        // hold.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(new File(FileHelper.getFilePath(activity, "2.0.0")).length() <= 512);
    }

    @Test
    public void savedOffsetWithoutItsPartialFileDownloadsFromTheStart() throws Exception {
        String url = StubServer.ensureStarted() + "/upgrade/apk?version=2.0.0";
        byte[] apk = read(new URL(url).openStream());
        // An offset of 300 is stored while no partial file has been written in this test, so the
        // file only matches the full APK if the download starts again from byte 0.
        SpCache.getInstance(RuntimeEnvironment.getApplication()).put(url, 300L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateAppActivity.class)
                .putExtra("version_num", "2.0.0").putExtra("download_url", url);
        UpdateAppActivity activity = Robolectric.buildActivity(UpdateAppActivity.class, intent).setup().get();
        assertTrue(Idle.until(() -> downloadLogs(" end ") > 0));
        assertArrayEquals(apk, read(new FileInputStream(FileHelper.getFilePath(activity, "2.0.0"))));
    }
}
