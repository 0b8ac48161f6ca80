/*
 * Runs as a thread that feeds queued PCM frames through an Android AAC MediaCodec encoder and
 * appends each encoded frame to a file, with a 7-byte ADTS header in front of each one. A producer
 * puts AacFrame objects into frames and later sets finishing. run opens the file and calls
 * encodeAndWrite until finishing is set and the queue is empty, then release notifies the finish
 * listener, stops the codec and closes the file. The constructor reads Recorder.getConfig() and
 * starts the codec, so the config must be in place before construction.
 */
package com.cocos.game.recorder.aac;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;

import com.cocos.game.recorder.RecordConfig;
import com.cocos.game.recorder.Recorder;
import com.cocos.game.recorder.RecorderCallbacks.ErrorListener;
import com.cocos.game.recorder.RecorderCallbacks.FinishListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.ArrayBlockingQueue;

public class AacRecorder extends Thread {
    public static final String TAG = "AacRecorder";

    private File outputFile;
    private MediaCodec encoder;
    private FileOutputStream outputStream;
    private ByteBuffer[] inputBuffers;
    private ByteBuffer[] outputBuffers;
    private MediaCodec.BufferInfo bufferInfo;

    public boolean finishing = false;
    public FinishListener finishListener;
    public ArrayBlockingQueue<AacFrame> frames;
    private ErrorListener errorListener;

    public AacRecorder(File file, ErrorListener errorListener) {
        outputFile = file;
        // Bounded to 50 frames; what a producer sees when the queue is full depends on whether it
        // uses put, offer or add.
        frames = new ArrayBlockingQueue<AacFrame>(50);
        this.errorListener = errorListener;
        // 初始化
        RecordConfig config = Recorder.getConfig();
        MediaFormat format = MediaFormat.createAudioFormat(
                MediaFormat.MIMETYPE_AUDIO_AAC,
                config.sampleRate, config.getChannelCount());
        format.setInteger(MediaFormat.KEY_BIT_RATE, config.bitrate);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        // Requests input buffers of at least 102400 bytes; each frame's size must fit the capacity
        // of the buffer it is copied into, or the put in encodeAndWrite throws
        // BufferOverflowException.
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 100 * 1024);
        try {
            encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
        } catch (IOException e) {
            // Rethrows the checked IOException without declaring it, so a caller of the
            // constructor receives it as it is, with no wrapping.
            throw sneakyThrow(e);
        }
        encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        encoder.start();
        // These arrays are indexed by the buffer indices that dequeueInputBuffer and
        // dequeueOutputBuffer return later.
        inputBuffers = encoder.getInputBuffers();
        outputBuffers = encoder.getOutputBuffers();
        bufferInfo = new MediaCodec.BufferInfo();
    }

    private AacFrame takeFrame() {
        try {
            // Checking for empty first keeps take from blocking, so the run loop gets null and
            // re-checks finishing instead of waiting for a frame.
            if (frames.isEmpty()) return null;
            return frames.take();
        } catch (InterruptedException exc) {
            exc.printStackTrace();
            return null;
        }
    }

    /**
     * Encodes at most one queued frame per call, waiting without a time limit for a free input
     * buffer, then copies out every encoded buffer the codec yields. The frame is queued with
     * timestamp 0 and no flags.
     */
    private void encodeAndWrite() throws IOException {
        AacFrame frame = takeFrame();
        if (frame == null) return;
        // 编码
        int index = encoder.dequeueInputBuffer(-1/*wait*/);
        if (index >= 0) {
            ByteBuffer buffer = inputBuffers[index];
            buffer.clear();
            buffer.limit(frame.size);
            buffer.put(frame.data, 0, frame.size);
            encoder.queueInputBuffer(index, 0, frame.size, 0, 0);
        }
        while (true) {
            // Any negative result, the 10 ms timeout included, ends the drain; output the codec
            // produces later is picked up on a following call.
            index = encoder.dequeueOutputBuffer(bufferInfo, 10 * 1000/*10ms*/);
            if (index >= 0) {
                // The output array holds the header plus the payload: a 371-byte encoded frame
                // gives a 378-byte array, header in bytes 0 to 6 and payload from byte 7.
                int outFileSize = bufferInfo.size + 7;
                ByteBuffer outBuffer = outputBuffers[index];
                outBuffer.position(bufferInfo.offset);
                outBuffer.limit(bufferInfo.offset + bufferInfo.size);
                byte[] outData = new byte[outFileSize];
                // 前 7 字节写入 ADTS 头
                AdtsUtils.addAdtsHeader(AdtsUtils.getFreqIndex(Recorder.getConfig().sampleRate), outData, outFileSize);
                outBuffer.get(outData, 7, bufferInfo.size);
                outBuffer.position(bufferInfo.offset);
                // 写文件
                outputStream.write(outData, 0, outData.length);
                // 完成，释放资源
                encoder.releaseOutputBuffer(index, false);
            } else {
                break;
            }
        }
    }

    /**
     * The finish listener runs first, before the codec is stopped and the file is closed. After a
     * failed recording there is none.
     */
    private void release() throws IOException {
        if (finishListener != null) finishListener.onFinish();
        if (encoder != null) {
            try {
                encoder.stop();
            } catch (IllegalStateException e) {
                // a codec in its error state can't stop; it is still released
            }
            encoder.release();
            encoder = null;
        }
        // Clearing the listener means a second release call would not notify it again.
        if (finishListener != null) finishListener = null;
        if (outputStream != null) {
            outputStream.close();
            outputStream = null;
        }
        Log.w(TAG, "aac record finished");
    }

    @Override
    public void run() {
        // Stays true only when the loop ended without an exception, so a failure in release is
        // reported only if no error was reported already.
        boolean isFinish = true;
        try {
            outputStream = new FileOutputStream(outputFile);
            while (!finishing || !frames.isEmpty()) encodeAndWrite();
        } catch (Exception e) {
            isFinish = false;
            // Must happen before the finally block, because release calls whatever listener is
            // still set.
            finishListener = null;
            errorListener.onError("record failed !");
        } finally {
            try {
                release();
            } catch (Exception e) {
                if (isFinish) errorListener.onError("record failed !");
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Copies the caller's array, so the producer may reuse its buffer after queuing; size counts
     * the valid bytes from the start of data and may be smaller than the array.
     */
    public static final class AacFrame {
        int size;
        byte[] data;

        public AacFrame(byte[] pcmData, int size) {
            this.data = pcmData.clone();
            this.size = size;
        }
    }
}
