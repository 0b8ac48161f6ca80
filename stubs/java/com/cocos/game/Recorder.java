/*
 * Stand-in for the engine's native recorder bridge, which hands the recorder's events and PCM
 * frames to the game. Each call only logs what it receives, under a tag naming the call.
 */
package com.cocos.game;

import android.util.Log;

public class Recorder {
    public static void dispatchEvent(String event, String data) {
        Log.i("Recorder.dispatchEvent", event + " " + data);
    }

    public static void dispatchFrame(byte[] frame, boolean isLast) {
        Log.i("Recorder.dispatchFrame", frame.length + " " + isLast);
    }
}
