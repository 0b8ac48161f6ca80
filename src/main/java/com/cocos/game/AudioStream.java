/*
 * Wraps an Android MediaPlayer that plays one file or URL for native audio code and relays its
 * lifecycle through JNI callbacks. create() builds the player and starts asynchronous preparation.
 * start() may run before preparation ends; it then only sets pendingStart, and onPrepared starts
 * playback. Error, completion and buffering events are sent tagged with playerId, and the prepared
 * and error callbacks also carry callbackId.
 */
package com.cocos.game;

import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

public final class AudioStream implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener {
    /*package*/ MediaPlayer player;
    /*package*/ boolean pendingStart;
    /**
     * Set only in onPrepared; until then start() defers instead of touching the player.
     */
    private boolean prepared;
    /*package*/ int startPositionSec;
    private int callbackId;
    private String logTag = "AudioEngineStream";
    /*package*/ int playerId = -1;
    /*package*/ int bufferPercent = 0;

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (pendingStart) {
            start();
        }
        JNI.onExecuteAudioEngineStreamCallback(playerId, 3);
        // pendingStart is reported before being cleared, so native code learns whether playback
        // started automatically on preparation.
        JNI.onExecuteAudioEngineStreamPraparedCallback(callbackId, prepared, pendingStart, getDurationSeconds(), 0, "");
        pendingStart = false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        JNI.onExecuteAudioEngineStreamCallback(playerId, 1);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        String msg = "unknown error occurred";
        // The checks run in order, so a timeout or system error in extra wins over what.
        // Server-died and the -1005 case keep the default 10002, and unmatched errors end as -1.
        int code = 10002;
        if (extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
            msg = "system error: timeout";
            code = 10001;
        } else if (extra == MediaPlayer.MEDIA_ERROR_SYSTEM) {
            msg = "system error: not exit resource or format error";
            code = 10001;
        } else if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            msg = "network error: server died";
        } else if (extra == -1005) {
            msg = "network error: connect server error";
        } else if (extra == MediaPlayer.MEDIA_ERROR_IO) {
            code = 10003;
            msg = "file error: read file error";
        } else if (extra == MediaPlayer.MEDIA_ERROR_MALFORMED) {
            code = 10004;
            msg = "file format error";
        } else {
            code = -1;
        }

        JNI.onExecuteAudioEngineStreamErrorCallback(playerId, callbackId, code, msg);
        // Returning false tells MediaPlayer the error was not handled, which makes it also call
        // onCompletion.
        return false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        bufferPercent = percent;
        // Buffering progress is reported only while the player is not playing.
        if (!mp.isPlaying()) {
            JNI.onExecuteAudioEngineStreamCallback(playerId, 2);
        }
    }

    public static AudioStream create(String filePath, int callbackId) {
        AudioStream audioStream = new AudioStream();
        audioStream.callbackId = callbackId;
        try {
            final MediaPlayer mediaPlayer = new MediaPlayer();
            audioStream.player = mediaPlayer;
            mediaPlayer.setOnErrorListener(audioStream);
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(audioStream);
            mediaPlayer.setOnCompletionListener(audioStream);
            mediaPlayer.setOnBufferingUpdateListener(audioStream);

        } catch (IOException ex) {
            // The stream is still returned, but it never becomes prepared, so start() only sets
            // pendingStart; native code gets the prepared callback with the error. Other exceptions
            // propagate.
            Log.w(audioStream.logTag, "Unable to open content: ", ex);
            JNI.onExecuteAudioEngineStreamPraparedCallback(callbackId, false, false, 0, 10003, "file error: read file error");
        }
        return audioStream;
    }

    public final void start() {
        if (!prepared) {
            pendingStart = true;
            return;
        }
        player.start();

        // 跳转到指定的起始位置（秒）
        if (startPositionSec > 0) {
            // seekTo takes milliseconds, so 12 s becomes 12000. The field is reset so later
            // start() calls resume without seeking again.
            player.seekTo(startPositionSec * 1000);
            startPositionSec = 0;
        }
    }

    public final float getDurationSeconds() {
        // getDuration is in milliseconds, so 90500 gives 90.5.
        return player.getDuration() / 1000.0f;
    }
}
