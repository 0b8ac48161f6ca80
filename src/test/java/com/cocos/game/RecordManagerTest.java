/*
 * Runs RecordManager end to end with a shadowed microphone and AAC encoder. It checks the results
 * through the Recorder.dispatchEvent and Recorder.dispatchFrame logs and through the file named in
 * the stop event. An event reads as a name, a space and any detail, so a stop carries the output
 * path and an error carries its message. Recording runs on another thread, so tests poll the logs
 * with Idle.until or sleep instead of expecting results at once. RecordHelper is reached through
 * getInstance and keeps its state between calls, so each test that starts a recording waits for
 * its stop event.
 */
package com.cocos.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaFormat;

import com.cocos.game.recorder.RecordHelper;
import com.cocos.game.recorder.RecorderStates;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaCodec;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testsupport.Idle;

@RunWith(RobolectricTestRunner.class)
public class RecordManagerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        // Microphone: a ramp of bytes, at about real-time pace.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offset, int size, boolean blocking) {
                // Each read fills the buffer with i * 7 cut to a byte, so the first bytes are 0, 7
                // and 14, and the same ramp restarts on every read.
                for (int i = 0; i < size; i++) audioData[offset + i] = (byte) (i * 7);
                try {
                    // Without this pause reads return at once, and the stereo test's PCM total
                    // would have no link to the time it sleeps.
                    Thread.sleep(20);
                } catch (InterruptedException ignored) {
                }
                return size;
            }
        });
        // The AAC codec: passes the PCM through.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC, new ShadowMediaCodec.CodecConfig(
                100 * 1024, 100 * 1024, new ShadowMediaCodec.CodecConfig.Codec() {
                    @Override
                    public void process(ByteBuffer in, ByteBuffer out) {
                        // Copying the input unchanged lets the test find the microphone ramp right
                        // after the ADTS header in the output file.
                        out.put(in);
                    }
                }));
    }

    private static List<String> logs(String tag) {
        List<String> list = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) list.add(item.msg);
        return list;
    }

    private static List<String> eventsUntilStop() {
        // Waits until any stop event is logged and returns every event so far, so the caller can
        // read the stop path by its position.
        assertTrue(Idle.until(() -> logs("Recorder.dispatchEvent").stream().anyMatch(s -> s.startsWith("stop "))));
        return logs("Recorder.dispatchEvent");
    }

    @Test
    public void aacRecordingWritesAdtsFileAndDispatchesFrames() throws Exception {
        String dir = tmp.getRoot().getPath();
        RecordManager.start(60000, 16000, 1, 32000, "aac", 1, "mic", dir);
        // Waiting for more than ten frames makes sure recording has really begun before pause,
        // resume and stop are sent.
        Idle.until(() -> logs("Recorder.dispatchFrame").size() > 10);
        RecordManager.pause();
        RecordManager.resume();
        RecordManager.stop();
        List<String> events = eventsUntilStop();
        assertEquals(Arrays.asList("start ", "pause ", "resume "), events.subList(0, 3));
        File file = new File(events.get(3).substring("stop ".length()));
        assertEquals(dir, file.getParent());
        byte[] bytes = Files.readAllBytes(file.toPath());
        // The first 12 bits of an ADTS header are all ones: with bytes 0xFF and 0xF_, (0xFF << 4)
        // | 0xF gives 0xFFF.
        assertEquals(0xFFF, ((bytes[0] & 0xFF) << 4) | ((bytes[1] & 0xF0) >> 4));
        // the microphone's bytes follow the 7-byte header
        assertArrayEquals(new byte[]{0, 7, 14}, Arrays.copyOfRange(bytes, 7, 10));
        List<String> frames = logs("Recorder.dispatchFrame");
        // Every frame but the last is logged as 1024 bytes with false, and only the last carries
        // true.
        for (String f : frames.subList(0, frames.size() - 1)) assertEquals("1024 false", f);
        assertTrue(frames.get(frames.size() - 1).endsWith(" true"));
    }

    @Test
    public void mp3RecordingStopsAfterDurationWithMp3File() throws Exception {
        // The format is padded and upper case, so it is expected to be trimmed and matched without
        // regard to case; the 1000 ms duration ends the recording with no stop call.
        RecordManager.start(1000, 16000, 1, 32000, " MP3 ", 0, "", tmp.getRoot().getPath());
        List<String> events = eventsUntilStop();
        assertEquals("start ", events.get(0));
        byte[] file = Files.readAllBytes(new File(events.get(1).substring("stop ".length())).toPath());
        // An MP3 frame starts with an 11-bit sync of ones, so the first byte is 0xFF and the top
        // three bits of the second byte are set.
        assertEquals(0xFF, file[0] & 0xFF);
        assertEquals(0xE0, file[1] & 0xE0);
    }

    @Test
    public void stereoMp3LastsAsLongAsTheRecordedPcm() throws Exception {
        // Two channels at 32 kHz, with the 4-byte sample frame the assertion below assumes, make
        // 128000 PCM bytes a second.
        RecordManager.start(60000, 32000, 2, 96000, "mp3", 1, "mic", tmp.getRoot().getPath());
        Thread.sleep(1500);
        RecordManager.stop();
        File file = new File(eventsUntilStop().get(1).substring("stop ".length()));
        long pcmBytes = 0;
        for (String frame : logs("Recorder.dispatchFrame")) pcmBytes += Integer.parseInt(frame.split(" ")[0]);
        // 96 kbps at 32 kHz: frames of 432 bytes, each 1152 samples a channel
        assertEquals(pcmBytes / 4 / 32000.0, file.length() / 432 * 1152 / 32000.0, 0.15);
    }

    @Test
    public void stopByHandCancelsTheAutomaticStopOfThatRecording() throws Exception {
        String dir = tmp.getRoot().getPath();
        // An 800 ms recording is stopped by hand at once, and its timed stop must not fire later
        // into the second recording.
        RecordManager.start(800, 16000, 1, 32000, "aac", 1, "mic", dir);
        RecordManager.stop();
        eventsUntilStop();
        RecordManager.start(60000, 16000, 1, 32000, "aac", 1, "mic", dir);
        // 1200 ms is past the first recording's 800 ms, so a leftover timer would already have
        // stopped this one.
        Thread.sleep(1200);
        assertEquals(RecorderStates.RecordStatus.RECORDING, RecordHelper.getInstance().getState());
        RecordManager.stop();
        // Exactly two stop events are expected, one for each hand stop and none from the cancelled
        // timer.
        assertTrue(Idle.until(() -> logs("Recorder.dispatchEvent").stream().filter(s -> s.startsWith("stop ")).count() == 2));
    }

    @Test
    public void zeroDurationRecordsForTheDefaultLength() throws Exception {
        // A duration of zero does not stop the recording at once; it is still running after 500
        // ms.
        RecordManager.start(0, 16000, 1, 32000, "aac", 1, "mic", tmp.getRoot().getPath());
        Thread.sleep(500);
        assertEquals(RecorderStates.RecordStatus.RECORDING, RecordHelper.getInstance().getState());
        RecordManager.stop();
        eventsUntilStop();
    }

    @Test
    public void wrongStateAndInvalidParametersDispatchErrors() {
        String dir = tmp.getRoot().getPath();
        // Nothing is recording yet, so pause, resume and stop each log an error instead of
        // changing state.
        RecordManager.pause();
        RecordManager.resume();
        RecordManager.stop();
        // Each bad start breaks one rule: 12345 is not an accepted sample rate, 3 channels are
        // refused, a 16000 bit rate does not match a 16000 sample rate, wav is not an accepted
        // format and camcorder is not an accepted source. Only one error is logged per call, so
        // the zeros and empty strings in the other slots raise none of their own.
        RecordManager.start(0, 12345, 0, 0, "", 0, "", dir);
        RecordManager.start(0, 0, 3, 0, "", 0, "", dir);
        RecordManager.start(0, 16000, 0, 16000, "", 0, "", dir);
        RecordManager.start(0, 0, 0, 0, "wav", 0, "", dir);
        RecordManager.start(0, 0, 0, 0, "", 0, "camcorder", dir);
        assertEquals(Arrays.asList(
                "error pause Recorder fail, audio isn't recording, can't pause it",
                "error resume Recorder fail, audio isn't pause, can't resume it",
                "error stop Recorder fail, audio hasn't start yet, can't stop it",
                "error sampleRate parameter is invalid !",
                "error numberOfChannels parameter is invalid !",
                "error sampleRate & encodeBitRate parameter not match !",
                "error format parameter is invalid !",
                "error audioSource parameter is invalid !"), logs("Recorder.dispatchEvent"));
    }
}
