/*
 * Stand-in for the Cocos runtime engine's native side (C++ Java_com_cocos_game_JNI_*), which
 * receives the audio stream and user-info callbacks. Each call only logs what it receives, under a
 * tag naming the call.
 */
package com.cocos.game;

import android.util.Log;

public final class JNI {
    private JNI() {
    }

    public static void onExecuteAudioEngineStreamCallback(int playerId, int event) {
        Log.i("JNI.onExecuteAudioEngineStreamCallback", "playerId=" + playerId + " event=" + event);
    }

    public static void onExecuteAudioEngineStreamPraparedCallback(int callbackId, boolean prepared,
            boolean startRequested, float durationSec, int errCode, String errMsg) {
        Log.i("JNI.onExecuteAudioEngineStreamPraparedCallback", "callbackId=" + callbackId
                + " prepared=" + prepared + " startRequested=" + startRequested
                + " duration=" + durationSec + " errCode=" + errCode + " errMsg=" + errMsg);
    }

    public static void onExecuteAudioEngineStreamErrorCallback(int playerId, int callbackId, int code, String msg) {
        Log.i("JNI.onExecuteAudioEngineStreamErrorCallback", "playerId=" + playerId
                + " callbackId=" + callbackId + " code=" + code + " msg=" + msg);
    }

    public static void onGetUserInfo(int status, String data) {
        Log.i("JNI.onGetUserInfo", status + " " + data);
    }
}
