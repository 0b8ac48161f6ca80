/*
 * Runs as a thread that encodes queued PCM sample frames to MP3 with the static Mp3Encoder and
 * streams the bytes to a file. A producer adds Mp3Frame objects and sets finishing. Once the queue
 * is drained, flushEncoder writes the encoder's remaining output, closes the file and calls the
 * finish listener. The encoder is initialised in the constructor from Recorder.getConfig().
 */
package com.cocos.game.recorder.mp3;

import com.cocos.game.recorder.RecordConfig;
import com.cocos.game.recorder.Recorder;
import com.cocos.game.recorder.RecorderCallbacks.ErrorListener;
import com.cocos.game.recorder.RecorderCallbacks.FinishListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ArrayBlockingQueue;

public class Mp3Recorder extends Thread {
    public static final String TAG = "Mp3Recorder";

    private File outputFile;
    private byte[] mp3Buffer;
    private FileOutputStream outputStream;

    public volatile boolean finishing = false;
    public FinishListener finishListener;
    public ArrayBlockingQueue<Mp3Frame> frames;
    private ErrorListener errorListener;

    public Mp3Recorder(File tmpFile, int bufferSize, ErrorListener errorListener) {
        this.outputFile = tmpFile;
        this.errorListener = errorListener;
        // Sized from the caller's buffer size: a bufferSize of 4096 gives 4096 * 2 + 7200 = 15392
        // bytes for each encoded chunk.
        this.mp3Buffer = new byte[bufferSize * 2 + 7200];
        this.frames = new ArrayBlockingQueue<>(20);
        RecordConfig config = Recorder.getConfig();
        // The bit rate is passed in thousands by integer division: 128000 becomes 128 and 64500
        // becomes 64.
        Mp3Encoder.init(config.sampleRate, config.getChannelCount(), config.sampleRate, config.bitrate / 1000);
    }

    @Override
    public void run() {
        boolean isFinish = true;
        try {
            outputStream = new FileOutputStream(outputFile);
            // Polls without blocking: when the queue is empty, frame stays null and the loop
            // re-checks finishing right away.
            while (!finishing || !frames.isEmpty()) {
                Mp3Frame frame = null;
                if (!frames.isEmpty()) frame = frames.take();
                if (frame != null && frame.size > 0) {
                    // The same samples array is passed as both of the first two arguments; the
                    // returned length decides how many bytes of mp3Buffer are written.
                    int len = Mp3Encoder.encode(frame.samples, frame.samples, frame.size, mp3Buffer);
                    outputStream.write(mp3Buffer, 0, len);
                }
            }
        } catch (Exception e) {
            isFinish = false;
            finishListener = null;
            errorListener.onError("record failed !");
        } finally {
            try {
                // Runs even after a failure, so the encoder is flushed and the file closed; the
                // finish listener was dropped then.
                flushEncoder();
            } catch (Exception e) {
                if (isFinish) errorListener.onError("record failed !");
            }
        }
    }

    /**
     * If opening the file failed, outputStream is null and this throws, which run catches without
     * a second error report because isFinish is already false.
     */
    private void flushEncoder() throws IOException {
        int flushSize = Mp3Encoder.flush(mp3Buffer);
        if (flushSize > 0) {
            outputStream.write(mp3Buffer, 0, flushSize);
        }
        outputStream.close();
        if (finishListener != null) finishListener.onFinish();
    }

    public static final class Mp3Frame {
        int size;
        short[] samples;

        /**
         * Copies the samples so the producer can reuse its array; size is the sample count passed
         * to the encoder.
         */
        public Mp3Frame(short[] samples, int size) {
            this.samples = samples.clone();
            this.size = size;
        }
    }
}
