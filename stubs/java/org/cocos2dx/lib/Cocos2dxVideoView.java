/*
 * Stand-in for the Cocos engine's org.cocos2dx.lib.Cocos2dxVideoView (engine Java side, not available
 * here): a SurfaceView that plays through android.media.MediaPlayer, with the state, size and
 * rectangle fields and the listeners that VideoPlayerOverlay and GestureController read.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class Cocos2dxVideoView extends SurfaceView implements SurfaceHolder.Callback {

    public interface a_2 {
        void a(int currentSecs);
    }

    public interface c {
        void a(int bufferPercent);
    }

    public interface d {
        void a(boolean isBuffering);
    }

    /** Playback state, numbered as android.widget.VideoView: -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 completed. */
    public int a = 0;
    /** Video width and height. */
    public int d, e;
    /** x, y, width and height of the view's rectangle in px, set by the engine. */
    public int k, l, m, n;

    private final MediaPlayer player = new MediaPlayer();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int playerId;
    private boolean startWhenPrepared;
    private int[] inlineRect;
    private a_2 progressListener;
    private c bufferListener;
    private d bufferStateListener;

    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            if (a != 3) return;
            if (progressListener != null) progressListener.a(getCurrentPosition() / 1000);
            handler.postDelayed(this, 1000);
        }
    };

    public Cocos2dxVideoView(Context context) {
        this(context, null);
    }

    public Cocos2dxVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                a = 2;
                if (startWhenPrepared) start();
            }
        });
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                d = width;
                e = height;
            }
        });
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (bufferListener != null) bufferListener.a(percent);
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (bufferStateListener != null && (what == MediaPlayer.MEDIA_INFO_BUFFERING_START
                        || what == MediaPlayer.MEDIA_INFO_BUFFERING_END)) {
                    bufferStateListener.a(what == MediaPlayer.MEDIA_INFO_BUFFERING_START);
                }
                return false;
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                a = 5;
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.e("Cocos2dxVideoView", "player " + playerId + " error " + what + "/" + extra);
                a = -1;
                return true;
            }
        });
    }

    /** Binds the view to the game activity and the engine's player id. */
    public void a(Cocos2dxActivity activity, int playerId) {
        this.playerId = playerId;
    }

    /** The engine sets the video's file path or URL; preparation starts at once. */
    public void setVideoPath(String path) {
        try {
            player.reset();
            player.setDataSource(path);
            a = 1;
            player.prepareAsync();
        } catch (Exception ex) {
            Log.e("Cocos2dxVideoView", "setVideoPath " + path, ex);
            a = -1;
        }
    }

    private boolean inPlaybackState() {
        return a >= 2;
    }

    public int getDuration() {
        return inPlaybackState() ? player.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return inPlaybackState() ? player.getCurrentPosition() : 0;
    }

    public boolean isPlaying() {
        return a == 3 && player.isPlaying();
    }

    public void start() {
        if (!inPlaybackState()) {
            startWhenPrepared = true;
            return;
        }
        player.start();
        a = 3;
        handler.removeCallbacks(progressTick);
        handler.post(progressTick);
    }

    public void pause() {
        if (isPlaying()) {
            player.pause();
            a = 4;
        }
    }

    /** Resumes after pause. */
    public void c() {
        start();
    }

    /**
     * A seek made before the player is prepared is dropped here, whereas the video view of
     * cocos2d-x, like Android's VideoView, keeps it and applies it once preparation ends.
     */
    public void seekTo(int ms) {
        if (inPlaybackState()) player.seekTo(ms);
    }

    /** Full screen sets the rectangle to the screen; leaving it restores the one from before. */
    public void setFullScreenEnabled(boolean enabled) {
        if (enabled) {
            if (inlineRect == null) inlineRect = new int[]{k, l, m, n};
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            k = 0;
            l = 0;
            m = metrics.widthPixels;
            n = metrics.heightPixels;
        } else if (inlineRect != null) {
            k = inlineRect[0];
            l = inlineRect[1];
            m = inlineRect[2];
            n = inlineRect[3];
            inlineRect = null;
        }
    }

    public void setOnProgressChangeListener(a_2 listener) {
        progressListener = listener;
    }

    public void setOnVideoBufferChangeListener(c listener) {
        bufferListener = listener;
    }

    public void setOnBufferStateChangeListener(d listener) {
        bufferStateListener = listener;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The player is kept, and only its display is detached, when the surface goes away,
        // whereas the video view of cocos2d-x releases its MediaPlayer at this point.
        player.setDisplay(null);
    }
}
