/*
 * Builds a linear-PCM WAV header and overwrites the start of a file with it. WavHeader derives the
 * byte rate, block alignment and data size from the total size, rate, channel count and bit depth.
 * createWavHeader concatenates the fields in RIFF order, and writeBytes seeks to offset 0 and
 * writes them there, skipping symlinks.
 */
package com.cocos.game.recorder.wav;

import android.util.Log;

import com.cocos.game.recorder.BytesUtils;
import com.cocos.game.recorder.FileValidator;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class WavFile {
    private static final String TAG = "WavFile";

    public static final class WavHeader {
        final String riffId = "RIFF";
        int chunkSize;
        final String waveId = "WAVE";

        final String fmtId = "fmt ";
        final int fmtSize = 16;
        final short audioFormat = 1;  // Linear PCM
        short channels;
        int sampleRate;
        int byteRate;  // == sampleRate * channelCount * (bitsPerSample / 8)
        short blockAlign;  // == channelCount * (bitsPerSample / 8)
        short bitsPerSample;

        final String dataId = "data";
        int dataSize; // 文件大小 - 44

        /**
         * For 16-bit stereo at 44100 Hz: byteRate = 44100 * 16 / 8 * 2 = 176400 and blockAlign = 2
         * * 16 / 8 = 4.
         */
        WavHeader(int totalSize, int rate, short channelCount, short bitsPerSample) {
            this.chunkSize = totalSize;
            this.channels = channelCount;
            this.sampleRate = rate;
            this.byteRate = rate * bitsPerSample / 8 * channelCount; // == sampleRate * channelCount * (bitsPerSample / 8)
            this.blockAlign = (short) (channelCount * bitsPerSample / 8); // == channelCount * (bitsPerSample / 8)
            this.bitsPerSample = bitsPerSample;
            // Takes the header as 44 bytes: a totalSize of 176444 gives a dataSize of 176400.
            this.dataSize = totalSize - 44; // 文件大小 - 44
        }
    }

    /**
     * 生成 WAV 文件头。
     *
     * @param totalSize    文件大小
     * @param rate         采样率
     * @param channelCount 声道数
     * @param bits         每个采样点的位数
     * @return WAV 文件头
     */
    public static byte[] createWavHeader(int totalSize, int rate, int channelCount, int bits) {
        // Channel count and bit depth are narrowed to short, so values above 32767 wrap.
        WavHeader header = new WavHeader(totalSize, rate, (short) channelCount, (short) bits);
        byte[] bytes;
        // The four-character ids are converted with the platform default charset, which on Android
        // is UTF-8, so each ASCII id gives 4 bytes.
        bytes = BytesUtils.concat(header.riffId.getBytes(), BytesUtils.toBytes(header.chunkSize));
        bytes = BytesUtils.concat(bytes, header.waveId.getBytes());
        bytes = BytesUtils.concat(bytes, header.fmtId.getBytes());
        bytes = BytesUtils.concat(bytes, BytesUtils.toBytes(header.fmtSize));
        bytes = BytesUtils.concat(bytes, BytesUtils.toBytes(header.audioFormat));
        bytes = BytesUtils.concat(bytes, BytesUtils.toBytes(header.channels));
        bytes = BytesUtils.concat(bytes, BytesUtils.toBytes(header.sampleRate));
        bytes = BytesUtils.concat(bytes, BytesUtils.toBytes(header.byteRate));
        bytes = BytesUtils.concat(bytes, BytesUtils.toBytes(header.blockAlign));
        bytes = BytesUtils.concat(bytes, BytesUtils.toBytes(header.bitsPerSample));
        bytes = BytesUtils.concat(bytes, header.dataId.getBytes());
        bytes = BytesUtils.concat(bytes, BytesUtils.toBytes(header.dataSize));
        return bytes;
    }

    /**
     * Overwrites only the first bytes.length bytes and keeps the rest of the file. It returns
     * without writing if the file is a symlink, and I/O errors are logged, not thrown.
     */
    public static void writeBytes(File file, byte[] bytes) {
        if (FileValidator.isSymlink(file)) return;
        RandomAccessFile randomFile = null;
        try {
            randomFile = new RandomAccessFile(file, "rw");
            // 定位到文件开头
            randomFile.seek(0);
            randomFile.write(bytes);
            // The finally block closes the file again; closing an already closed RandomAccessFile
            // has no effect.
            randomFile.close();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        } finally {
            if (randomFile != null) {
                try {
                    randomFile.close();
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        }
    }
}
