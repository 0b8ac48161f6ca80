/*
 * Builds 7-byte ADTS headers for raw AAC frames, mapping the sample rate to its ADTS table index
 * and taking the channel count from the current recorder config.
 */
package com.cocos.game.recorder.aac;

import com.cocos.game.recorder.Recorder;

public class AdtsUtils {
    private static final int[] FREQUENCIES = {96000, 88200, 64000, 48000, 44100, 32000, 24000,
            22050, 16000, 12000, 11025, 8000, 7350};

    /** ADTS 采样率索引，未知采样率返回 -1 */
    public static int getFreqIndex(int sampleRate) {
        for (int i = 0; i < FREQUENCIES.length; i++) {
            // For example 44100 yields 4 and 16000 yields 8.
            if (FREQUENCIES[i] == sampleRate) return i;
        }
        return -1;
    }

    /**
     * 在 packet 前 7 字节写入 ADTS 头（AAC LC，无 CRC），packetLen 含头长度，声道数取自当前录音参数。
     */
    public static void addAdtsHeader(int freqIndex, byte[] packet, int packetLen) {
        int profile = 2; // AAC LC
        int channels = Recorder.getConfig().getChannelCount();
        packet[0] = (byte) 0xFF;
        packet[1] = (byte) 0xF1;
        packet[2] = (byte) (((profile - 1) << 6) + (freqIndex << 2) + (channels >> 2));
        // The 13-bit length spans three bytes: packetLen 519 puts 0 here, 64 in byte 4, and (7 <<
        // 5) + 0x1F = 0xFF in byte 5.
        packet[3] = (byte) (((channels & 3) << 6) + (packetLen >> 11));
        packet[4] = (byte) ((packetLen & 0x7FF) >> 3);
        packet[5] = (byte) (((packetLen & 7) << 5) + 0x1F);
        packet[6] = (byte) 0xFC;
    }
}
