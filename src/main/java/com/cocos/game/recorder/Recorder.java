/*
 * Static accessor to RecordHelper's current config, read by the AAC header writer.
 */
package com.cocos.game.recorder;

/**
 * 编码线程读取的录音参数，即最后一次交给 RecordHelper.setConfig 的那份。
 */
public class Recorder {
    public static RecordConfig getConfig() {
        return RecordHelper.getInstance().config;
    }
}
