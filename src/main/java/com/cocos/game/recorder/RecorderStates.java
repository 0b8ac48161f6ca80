/*
 * Recorder states and the change events reported when moving between them.
 */
package com.cocos.game.recorder;

public class RecorderStates {
    public enum RecordStatus {
        IDLE, RECORDING, PAUSE
    }

    public enum StateChange {
        START, PAUSE, RESUME, STOP
    }
}
