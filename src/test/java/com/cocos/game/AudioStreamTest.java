/*
 * Drives AudioStream under Robolectric's MediaPlayer shadow and checks what it reports through the
 * logged JNI callbacks. The stream event log carries the playerId and an event code. The prepared
 * log carries the callbackId, the state flags, the duration in seconds and any error. One test
 * asks to start before the player is prepared and then runs the main looper past the clip's end;
 * the other registers a failing source, so that creation itself reports the error.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AudioStreamTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void startBeforePreparedPlaysAndReportsPreparedThenCompletion() throws Exception {
        File file = tmp.newFile("click.wav");
        // The duration comes from the MediaInfo registered below for this path, not from these
        // bytes.
        Files.write(file.toPath(), new byte[1044]);
        // Robolectric's player plays what it is told: 1.5 s, prepared at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(1500, 0));

        AudioStream stream = AudioStream.create(file.getPath(), 5);
        // playerId is set by hand before start so that it shows in the event log, while the
        // callbackId 5 given to create is the one the prepared log carries.
        stream.playerId = 9;
        stream.start();
        // Idling the main looper lets the queued prepare finish, which logs event 3 and the
        // prepared callback with startRequested true and 1500 ms shown as 1.5.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("playerId=9 event=3", ShadowLog.getLogsForTag("JNI.onExecuteAudioEngineStreamCallback").get(0).msg);
        assertEquals("callbackId=5 prepared=true startRequested=true duration=1.5 errCode=0 errMsg=",
                ShadowLog.getLogsForTag("JNI.onExecuteAudioEngineStreamPraparedCallback").get(0).msg);

        // Two seconds of looper time passes the end of the 1.5 s clip, so the completion event 1
        // is the second entry in that log.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("playerId=9 event=1", ShadowLog.getLogsForTag("JNI.onExecuteAudioEngineStreamCallback").get(1).msg);
    }

    @Test
    public void unreadableSourceReportsTheErrorToTheWaitingCallback() {
        ShadowMediaPlayer.addException(DataSource.toDataSource("/sdcard/gone.mp3"), new IOException("unreadable"));
        // No looper idle is needed here, because the failure is logged during create, with
        // duration 0.0 and error code 10003.
        AudioStream.create("/sdcard/gone.mp3", 6);
        assertEquals("callbackId=6 prepared=false startRequested=false duration=0.0 errCode=10003 errMsg=file error: read file error",
                ShadowLog.getLogsForTag("JNI.onExecuteAudioEngineStreamPraparedCallback").get(0).msg);
    }
}
