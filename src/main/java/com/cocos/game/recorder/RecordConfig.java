/*
 * Mutable holder of one recording's parameters, read by RecordHelper when a recording starts and
 * by the AAC header writer through Recorder.getConfig().
 */
package com.cocos.game.recorder;

/**
 * 录音参数：编码格式、声道配置（AudioFormat.CHANNEL_IN_*）、音源（MediaRecorder.AudioSource）、采样率与码率（bps）。
 */
public class RecordConfig {
    public enum AudioFormat {
        AAC, MP3
    }

    public AudioFormat format;
    public int channelConfig;
    public int audioSource;
    public int sampleRate;
    public int bitrate;

    public RecordConfig(AudioFormat format, int channelConfig, int audioSource, int sampleRate, int bitrate) {
        this.format = format;
        this.channelConfig = channelConfig;
        this.audioSource = audioSource;
        this.sampleRate = sampleRate;
        this.bitrate = bitrate;
    }

    public int getChannelCount() {
        // Any value other than CHANNEL_IN_MONO counts as two channels.
        return channelConfig == android.media.AudioFormat.CHANNEL_IN_MONO ? 1 : 2;
    }
}
