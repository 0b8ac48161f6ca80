/*
 * Runs one recording at a time: start launches a capture thread that reads PCM from AudioRecord
 * and feeds each chunk to the encoder thread's queue and to the data listener, while pause, resume
 * and stop only change state that the loop polls. Each start gets its own AtomicBoolean, so
 * stopping ends that session without touching a later one. STOP with the file path comes from the
 * encoder's finish callback, not from stop(), so it follows the end of encoding.
 */
package com.cocos.game.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.util.Log;

import com.cocos.game.recorder.aac.AacRecorder;
import com.cocos.game.recorder.mp3.Mp3Recorder;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 录音状态机（IDLE → RECORDING ⇄ PAUSE → IDLE）。start 在独立线程中用 AudioRecord 采集 16 位 PCM，
 * 按配置交给 AacRecorder 或 Mp3Recorder 编码写入录音目录，并把每次读取的数据交给数据回调。
 */
public class RecordHelper {
    private static final String TAG = "RecordHelper";
    private static final RecordHelper instance = new RecordHelper();

    /* Recorder.getConfig() 读取的也是这一份 */
    volatile RecordConfig config;
    /**
     * Volatile because the capture thread reads it on every chunk to skip data while paused.
     */
    private volatile RecorderStates.RecordStatus state = RecorderStates.RecordStatus.IDLE;
    private String recordDir;
    private volatile RecorderCallbacks.ErrorListener stateListener;
    private volatile RecorderCallbacks.DataListener dataListener;
    /* 当前录音会话是否仍在进行，stop 置为 false */
    private AtomicBoolean session = new AtomicBoolean(false);

    public static RecordHelper getInstance() {
        return instance;
    }

    public RecorderStates.RecordStatus getState() {
        return state;
    }

    public void setConfig(RecordConfig config) {
        this.config = config;
    }

    public void setRecordDir(String dir) {
        this.recordDir = dir;
    }

    public void setRecordStateListener(RecorderCallbacks.ErrorListener listener) {
        this.stateListener = listener;
    }

    public void setRecordDataListener(RecorderCallbacks.DataListener listener) {
        this.dataListener = listener;
    }

    public synchronized void start() {
        // Ignored outside IDLE, so a second start while recording or paused does nothing.
        if (state != RecorderStates.RecordStatus.IDLE) return;
        state = RecorderStates.RecordStatus.RECORDING;
        // A fresh flag per session lets the old thread see its own stop even after a new start
        // replaces session.
        final AtomicBoolean live = new AtomicBoolean(true);
        session = live;
        // Captured once, so a later setConfig does not change this session's format, rate or file
        // extension.
        final RecordConfig cfg = config;
        final File file = new File(recordDir, "record_" + System.currentTimeMillis()
                + (cfg.format == RecordConfig.AudioFormat.MP3 ? ".mp3" : ".aac"));
        new Thread("RecordHelper") {
            @Override
            public void run() {
                record(cfg, file, live);
            }
        }.start();
        notifyState(RecorderStates.StateChange.START, "");
    }

    public synchronized void pause() {
        if (state != RecorderStates.RecordStatus.RECORDING) return;
        state = RecorderStates.RecordStatus.PAUSE;
        notifyState(RecorderStates.StateChange.PAUSE, "");
    }

    public synchronized void resume() {
        if (state != RecorderStates.RecordStatus.PAUSE) return;
        state = RecorderStates.RecordStatus.RECORDING;
        notifyState(RecorderStates.StateChange.RESUME, "");
    }

    /** 任意线程可调用，重复调用无副作用；编码结束后回调 STOP（文件路径） */
    public synchronized void stop() {
        if (state == RecorderStates.RecordStatus.IDLE) return;
        // State becomes IDLE at once, so start may run again while the previous thread is still
        // finishing.
        state = RecorderStates.RecordStatus.IDLE;
        session.set(false);
    }

    private void notifyState(RecorderStates.StateChange change, String msg) {
        RecorderCallbacks.ErrorListener listener = stateListener;
        if (listener != null) listener.onStateChange(change, msg);
    }

    private void record(RecordConfig cfg, final File file, AtomicBoolean live) {
        AudioRecord audioRecord = null;
        AacRecorder aacRecorder = null;
        Mp3Recorder mp3Recorder = null;
        RecorderCallbacks.FinishListener finishListener = new RecorderCallbacks.FinishListener() {
            @Override
            public void onFinish() {
                notifyState(RecorderStates.StateChange.STOP, file.getAbsolutePath());
            }
        };
        try {
            int bufferSize = AudioRecord.getMinBufferSize(cfg.sampleRate, cfg.channelConfig, AudioFormat.ENCODING_PCM_16BIT);
            audioRecord = new AudioRecord(cfg.audioSource, cfg.sampleRate, cfg.channelConfig,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            if (cfg.format == RecordConfig.AudioFormat.MP3) {
                // bufferSize counts bytes; half of it is the number of 16-bit samples one full
                // read holds, e.g. 1792 for 3584 bytes.
                mp3Recorder = new Mp3Recorder(file, bufferSize / 2, stateListener);
                mp3Recorder.finishListener = finishListener;
                mp3Recorder.start();
            } else {
                aacRecorder = new AacRecorder(file, stateListener);
                aacRecorder.finishListener = finishListener;
                aacRecorder.start();
            }
            byte[] buffer = new byte[bufferSize];
            audioRecord.startRecording();
            while (true) {
                int read = audioRecord.read(buffer, 0, buffer.length);
                if (read < 0) throw new IOException("AudioRecord read error " + read);
                // Sampled after the read, so the chunk read when stop landed is still delivered,
                // as the last one.
                boolean end = !live.get();
                // While paused, chunks are read and discarded; a stop during pause still ends the
                // loop because end bypasses this check.
                if (!end && state == RecorderStates.RecordStatus.PAUSE) continue;
                // Copies only the bytes read, since buffer is reused by the next read.
                byte[] data = Arrays.copyOf(buffer, read);
                if (mp3Recorder != null) {
                    // Reinterpreted as little-endian shorts; an odd trailing byte is dropped.
                    short[] samples = new short[read / 2];
                    ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples);
                    feed(mp3Recorder.frames, new Mp3Recorder.Mp3Frame(samples, samples.length), mp3Recorder);
                } else {
                    feed(aacRecorder.frames, new AacRecorder.AacFrame(data, read), aacRecorder);
                }
                RecorderCallbacks.DataListener listener = dataListener;
                if (listener != null) listener.onData(data, end);
                if (end) break;
            }
            audioRecord.stop();
        } catch (Exception e) {
            Log.e(TAG, "record error", e);
            // Any failure, a negative read included, is reported as one generic message.
            stateListener.onError("record failed !");
        } finally {
            // Runs on every exit: the device is released and the encoder is flagged as finishing.
            if (audioRecord != null) audioRecord.release();
            if (aacRecorder != null) aacRecorder.finishing = true;
            if (mp3Recorder != null) mp3Recorder.finishing = true;
        }
    }

    /* 队列满时等待编码线程，编码线程已结束则丢弃 */
    private static <T> void feed(BlockingQueue<T> frames, T frame, Thread encoder) throws InterruptedException {
        // Retries every 100 ms while the queue is full; once the encoder thread is no longer
        // alive, the frame is dropped instead.
        while (!frames.offer(frame, 100, TimeUnit.MILLISECONDS) && encoder.isAlive()) {
        }
    }
}
