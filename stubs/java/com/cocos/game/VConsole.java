/*
 * Stand-in for the Cocos engine's native console bridge com.cocos.game.VConsole (C++ side, not
 * available here): the engine pushes console lines (JavaScript statements) with log(), and
 * nativeGetLogs() drains them.
 */
package com.cocos.game;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class VConsole {

    private static final List<String> sLines = new ArrayList<>();

    public static synchronized void log(String script) {
        Log.d("VConsole.log", script);
        sLines.add(script);
    }

    public static synchronized String[] nativeGetLogs() {
        String[] lines = sLines.toArray(new String[0]);
        sLines.clear();
        Log.d("VConsole.nativeGetLogs", lines.length + " lines");
        return lines;
    }
}
