/*
 * Groups the recorder's listener types: state changes and errors, raw PCM chunks, and the
 * encoder-finished signal that RecordHelper turns into STOP.
 */
package com.cocos.game.recorder;

public class RecorderCallbacks {
    /** 状态变化与错误回调 */
    public interface ErrorListener {
        void onStateChange(RecorderStates.StateChange state, String msg);

        void onError(String message);
    }

    /** 每次读取的 PCM 数据，最后一次 end 为 true */
    public interface DataListener {
        void onData(byte[] data, boolean end);
    }

    /** 编码线程结束 */
    public interface FinishListener {
        void onFinish();
    }
}
