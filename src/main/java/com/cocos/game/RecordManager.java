/*
 * Checks the game's recording parameters, configures the RecordHelper singleton, and forwards its
 * events and audio to Recorder. start checks each parameter in turn and returns after a single
 * error event on the first bad one. It then installs a listener that maps recorder states to event
 * names, a data listener that regroups raw packets into frames of frameSize KB, and a timer that
 * stops the recording after the duration. pause, resume and stop each check the helper's current
 * state first and send an error event instead of acting when the state does not fit.
 */
package com.cocos.game;

import android.media.AudioFormat;
import android.media.MediaRecorder;
import android.util.Log;

import com.cocos.game.recorder.RecordHelper;
import com.cocos.game.recorder.RecorderCallbacks;
import com.cocos.game.recorder.RecorderStates;
import com.cocos.game.recorder.RecordConfig;

import java.util.Timer;
import java.util.TimerTask;

public class RecordManager {
    final static String logTag = "RecordManager";
    /**
     * Frame length in bytes; zero turns frame callbacks off. It is only set when start gets a
     * positive frameSize, so a later start without one keeps the previous size and array.
     */
    private static int bufferSize;
    /**
     * Holds the partial frame between packets; the same array is passed to every full-frame
     * dispatch and then refilled.
     */
    private static byte[] buffer;
    /**
     * Bytes in buffer waiting for the next frame; after each packet it is always below bufferSize.
     */
    private static volatile int bufferPos;
    /** The automatic stop of the current recording; cancelled by stop() and by the next start. */
    private static Timer stopTimer;

    public static void start(int duration, int sampleRate, int numberOfChannels, int encodeBitRate, String format, final int frameSize, String audioSource, String tempFileDir) {
        // 已经处于录音状态
        if (RecordHelper.getInstance().getState() != RecorderStates.RecordStatus.IDLE) {
            Recorder.dispatchEvent("error", "start Recorder fail, audio is recording, don't start record again");
            return;
        }

        // The reset comes before validation, so a start rejected for a bad parameter still
        // discards any leftover partial frame.
        bufferPos = 0;
        // 1..600000 ms is taken as given. Any other value, including zero and negatives, becomes
        // the default 60000.
        final int durationNew = (duration > 0 && duration <= 600000) ? duration : 60000;
        final int sampleRateNew;
        // Zero selects the default of 8000 Hz; a non-zero rate outside the listed ones is
        // rejected, not rounded.
        if (sampleRate != 0) {
            switch (sampleRate) {
                case 8000:
                case 11025:
                case 12000:
                case 16000:
                case 22050:
                case 24000:
                case 32000:
                case 44100:
                case 48000:
                    sampleRateNew = sampleRate;
                    break;
                default:
                    Recorder.dispatchEvent("error", "sampleRate parameter is invalid !");
                    return;
            }
        } else {
            sampleRateNew = 8000;
        }

        final int numberOfChannelsNew;
        if (numberOfChannels != 0) {
            switch (numberOfChannels) {
                case 1:
                case 2:
                    numberOfChannelsNew = numberOfChannels;
                    break;
                default:
                    Recorder.dispatchEvent("error", "numberOfChannels parameter is invalid !");
                    return;
            }
        } else {
            numberOfChannelsNew = 2;
        }

        final int encodeBitRateNew;
        // The accepted bit-rate window depends on the checked sample rate: 44100 Hz with 48000
        // fails because that row starts at 64000, while 8000 Hz with 48000 passes. A zero bit rate
        // takes the default 48000 without this check.
        if (encodeBitRate != 0) {
            boolean vaild = false;
            switch (sampleRateNew) {
                case 8000:
                case 11025:
                    vaild = encodeBitRate >= 16000 && encodeBitRate <= 48000;
                    break;
                case 12000:
                    vaild = encodeBitRate >= 24000 && encodeBitRate <= 64000;
                    break;
                case 16000:
                    vaild = encodeBitRate >= 24000 && encodeBitRate <= 96000;
                    break;
                case 22050:
                case 24000:
                    vaild = encodeBitRate >= 32000 && encodeBitRate <= 128000;
                    break;
                case 32000:
                    vaild = encodeBitRate >= 48000 && encodeBitRate <= 192000;
                    break;
                case 44100:
                case 48000:
                    vaild = encodeBitRate >= 64000 && encodeBitRate <= 320000;
                    break;
            }

            if (vaild) {
                encodeBitRateNew = encodeBitRate;
            } else {
                Recorder.dispatchEvent("error", "sampleRate & encodeBitRate parameter not match !");
                return;
            }
        } else {
            encodeBitRateNew = 48000;
        }

        String formatNew = "aac";
        // Format is compared trimmed and case-insensitively, so " MP3 " becomes mp3; a blank value
        // keeps aac.
        if (format.trim().length() > 0) {
            if (format.trim().toLowerCase().equals("aac") || format.trim().toLowerCase().equals("mp3")) {
                formatNew = format.toLowerCase().trim();
            } else {
                Recorder.dispatchEvent("error", "format parameter is invalid !");
                return;
            }
        }
        RecordConfig.AudioFormat audioFormat = null;
        switch (formatNew) {
            case "aac":
                audioFormat = RecordConfig.AudioFormat.AAC;
                break;
            case "mp3":
                audioFormat = RecordConfig.AudioFormat.MP3;
                break;
            default:
                audioFormat = RecordConfig.AudioFormat.AAC;
                break;
        }

        String audioSourceNew = "auto";
        // Only auto and mic pass. audioSourceNew keeps the caller's untrimmed spelling, which is
        // why the switch below trims and lowercases again, so " MIC " still maps to MIC.
        if (audioSource.trim().length() > 0) {
            String s = audioSource.trim().toLowerCase();
            if (s.equals("auto") || s.equals("mic")) {
                audioSourceNew = audioSource;
            } else {
                Recorder.dispatchEvent("error", "audioSource parameter is invalid !");
                return;
            }
        }
        int audioSourceReal = MediaRecorder.AudioSource.DEFAULT;
        switch (audioSourceNew.toLowerCase().trim()) {
            case "mic":
                audioSourceReal = MediaRecorder.AudioSource.MIC;
                break;
            case "auto":
                audioSourceReal = MediaRecorder.AudioSource.DEFAULT;
                break;
            case "camcorder":
                audioSourceReal = MediaRecorder.AudioSource.CAMCORDER;
                break;
            case "voice_communication":
                audioSourceReal = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
                break;
            case "voice_recognition":
                audioSourceReal = MediaRecorder.AudioSource.VOICE_RECOGNITION;
                break;
        }

        // Any channel count other than 1 keeps CHANNEL_IN_STEREO.
        int numberOfChannelsReal = AudioFormat.CHANNEL_IN_STEREO;
        switch (numberOfChannelsNew) {
            case 1:
                numberOfChannelsReal = AudioFormat.CHANNEL_IN_MONO;
                break;
        }

        if (frameSize > 0) {
            // frameSize counts units of 1024 bytes, so frameSize 4 gives a 4096-byte frame.
            bufferSize = frameSize * 1024;
            buffer = new byte[bufferSize];
        }

        RecordConfig recordConfig = new RecordConfig(audioFormat, numberOfChannelsReal,
                audioSourceReal, sampleRateNew, encodeBitRateNew);


        RecordHelper.getInstance().setConfig(recordConfig);
        RecordHelper.getInstance().setRecordDir(tempFileDir);
        RecordHelper.getInstance().setRecordStateListener(new RecorderCallbacks.ErrorListener() {
            @Override
            public void onStateChange(RecorderStates.StateChange state, String msg) {
                Log.i(logTag,"record onStateChange: "+state.name()+" ,msg: "+msg);
                String method;
                // Only PAUSE, START, RESUME and STOP become events; other states are only logged.
                // Only stop passes msg on, while the others send an empty string.
                switch (state) {
                    case PAUSE:
                        method = "pause";
                        break;
                    case START:
                        method = "start";
                        break;
                    case RESUME:
                        method = "resume";
                        break;
                    case STOP:
                        method = "stop";
                        break;
                    default:
                        return;
                }

                Recorder.dispatchEvent(method, method.equals("stop") ? msg : "");
            }

            @Override
            public void onError(String message) {
                Log.w(logTag, "record Error: " + message);
                Recorder.dispatchEvent("error", message);
                // The error event is sent first and then the helper is stopped; the auto-stop
                // timer is not cancelled here.
                RecordHelper.getInstance().stop();
            }

        });
        RecordHelper.getInstance().setRecordDataListener(new RecorderCallbacks.DataListener() {
            @Override
            public void onData(byte[] data, boolean end) {
                // With no frame size set, packets are ignored entirely, end marker included, so no
                // frame callbacks fire.
                if (bufferSize > 0) {
                    final int s1 = data.length; // packet data length
                    final int s2 = bufferSize - bufferPos;  // rest of buffer size
                    // Traced with bufferSize 4096 and bufferPos 3000: a 500-byte packet is only
                    // cached, and bufferPos becomes 3500.
                    if (s1 < s2) {    // cache the packet
                        System.arraycopy(data, 0, buffer, bufferPos, s1);
                        bufferPos += s1;
                    } else if (s1 < bufferSize) { // buffer is full, invoke callback, and cache the rest of packet data
                        System.arraycopy(data, 0, buffer, bufferPos, s2);
                        Recorder.dispatchFrame(buffer, false);
                        bufferPos += s1 - bufferSize;
                        System.arraycopy(data, s2, buffer, 0, bufferPos);
                    } else if (s1 >= bufferSize) { // buffer is full, invoke callback more times, and cache the rest of packet data
                        System.arraycopy(data, 0, buffer, bufferPos, s2);
                        Recorder.dispatchFrame(buffer, false);
                        final int s3 = s1 - s2;
                        final int s4 = s3 / bufferSize;
                        final int s5 = s3 % bufferSize;
                        for (int i = 0; i < s4; i++) {
                            System.arraycopy(data, s2 + i * bufferSize, buffer, 0, bufferSize);
                            Recorder.dispatchFrame(buffer, false);
                        }
                        bufferPos = s5;
                        System.arraycopy(data, s2 + s4 * bufferSize, buffer, 0, s5);
                    }

                    // callback the rest of buffer data
                    if (end) {
                        // The end marker sends only the leftover bytes as an exact-length copy,
                        // which may be empty, with end set to true.
                        byte[] endData = new byte[bufferPos];
                        System.arraycopy(buffer, 0, endData, 0, bufferPos);
                        Recorder.dispatchFrame(endData, true);
                    }
                }
            }
        });
        RecordHelper.getInstance().start();


        // 录音超时后自动停止
        if (stopTimer != null) stopTimer.cancel();
        stopTimer = new Timer();
        stopTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread and calls the helper directly, without the IDLE
                // check that stop() makes.
                RecordHelper.getInstance().stop();
            }
        }, durationNew);

    }

    public static void pause() {
        // Pausing is allowed only while RECORDING, and resuming only while PAUSE.
        if (RecordHelper.getInstance().getState() != RecorderStates.RecordStatus.RECORDING) {
            Recorder.dispatchEvent("error", "pause Recorder fail, audio isn't recording, can't pause it");
            return;
        }
        RecordHelper.getInstance().pause();
    }

    public static void resume() {
        if (RecordHelper.getInstance().getState() != RecorderStates.RecordStatus.PAUSE) {
            Recorder.dispatchEvent("error", "resume Recorder fail, audio isn't pause, can't resume it");
            return;
        }
        RecordHelper.getInstance().resume();
    }

    public static void stop() {
        if (RecordHelper.getInstance().getState() == RecorderStates.RecordStatus.IDLE) {
            Recorder.dispatchEvent("error", "stop Recorder fail, audio hasn't start yet, can't stop it");
            return;
        }
        // The timer is cancelled before stopping so it cannot fire a second stop later; any
        // non-IDLE state, including PAUSE, can be stopped.
        if (stopTimer != null) stopTimer.cancel();
        RecordHelper.getInstance().stop();
    }
}
