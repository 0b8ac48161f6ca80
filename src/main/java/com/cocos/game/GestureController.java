/*
 * Turns touch gestures on a video view into seek, volume and brightness changes. The
 * GestureDetector built in the constructor must be fed the view's touch events. Each gesture
 * starts with no mode, and its first scroll locks a mode from the drag direction and the side of
 * the view. The chosen adjust method reads a baseline once per gesture, maps the total drag
 * distance onto it, clamps the result, applies it and notifies the matching listener. A single tap
 * runs onTapCallback.
 */
package com.cocos.game;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxVideoView;

public final class GestureController {
    /**
     * Callers must pass touch events to this detector, or no listener fires.
     */
    public GestureDetector gestureDetector;
    /**
     * Receives the clamped seek position, in the same units as the view's getCurrentPosition and
     * getDuration.
     */
    public ValueListener<Integer> seekListener;
    /**
     * Receives the new music volume as a fraction of the stream maximum, from 0 to 1.
     */
    public ValueListener<Float> volumeListener;
    /**
     * Receives the applied window brightness, from 0 to 1.
     */
    public ValueListener<Float> brightnessListener;
    public Runnable onTapCallback;
    Context context;
    Cocos2dxVideoView videoView;
    GestureState state;
    /**
     * A negative value means the baseline volume is read from AudioManager at the next volume
     * step.
     */
    int initialVolume = -1;
    /**
     * -2 rather than -1 because screenBrightness uses -1 to mean no override; the baseline is then
     * the system brightness.
     */
    float initialBrightness = -2.0f;
    /**
     * A negative value means the current playback position is read as the baseline at the next
     * seek step.
     */
    float initialPosition = -1.0f;

    public GestureController(Context activity, Cocos2dxVideoView videoView) {
        context = activity;
        state = new GestureState();
        this.videoView = videoView;
        this.gestureDetector = new GestureDetector(activity, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent event) {
                // Clearing the mode here lets the first scroll of each new gesture choose a fresh
                // mode.
                state.mode = GestureState.MODE_NONE;
                return true;
            }

            @Override
            public void onShowPress(MotionEvent event) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                if (onTapCallback != null) {
                    onTapCallback.run();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent activeEvent, MotionEvent passiveEvent, float distanceX, float distanceY) {
                if (activeEvent == null || passiveEvent == null) {
                    return true;
                }
                // The mode is chosen once per gesture. A mostly horizontal first scroll seeks; a
                // vertical one changes volume on the right half of the view and brightness on the
                // left half. The baseline for that mode is reset so it is read again.
                if (state.mode == GestureState.MODE_NONE) {
                    if (Math.abs(distanceX) > Math.abs(distanceY)) {
                        initialPosition = -1;
                        state.mode = GestureState.MODE_POSITION;
                    } else {
                        int screenWidth = GestureController.this.videoView.getWidth();
                        // activeEvent is the gesture's first down event, so the side is judged
                        // from where the finger started.
                        if (activeEvent.getX() > screenWidth / 2f) {
                            initialVolume = -1;
                            state.mode = GestureState.MODE_VOLUME;
                        } else {
                            initialBrightness = -2.0f;
                            state.mode = GestureState.MODE_BRIGHTNESS;
                        }
                    }
                }
                switch (state.mode) {
                    case GestureState.MODE_VOLUME:
                        factorVolumeAdjustment(activeEvent, passiveEvent);
                        break;
                    case GestureState.MODE_BRIGHTNESS:
                        factorBrightnessAdjustment(activeEvent, passiveEvent);
                        break;
                    case GestureState.MODE_POSITION:
                        factorPositionAdjustment(activeEvent, passiveEvent);
                        break;
                    // MODE_NONE falls through to default and changes nothing.
                    case GestureState.MODE_NONE:

                    default:
                        break;
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent event) {

            }

            @Override
            public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
                return false;
            }

            private void factorPositionAdjustment(MotionEvent activeEvent, MotionEvent passiveEvent) {
                float factor = 1.2f;
                // activeEvent marks the start of the gesture, so this is the total drag, not the
                // step since the last scroll. It is applied to a baseline captured once.
                float xMove = (passiveEvent.getX() - activeEvent.getX()) * factor;

                if (seekListener != null) {
                    if (initialPosition < 0) {
                        initialPosition = GestureController.this.videoView.getCurrentPosition();
                    }
                    float rate = xMove / GestureController.this.videoView.getMeasuredWidth();
                    // Example: width 1000, duration 60000, baseline 10000 and a 250-pixel drag to
                    // the right give xMove 300, rate 0.3 and value 28000. The value is then
                    // clamped to 0..duration.
                    int value = (int) (initialPosition + rate * GestureController.this.videoView.getDuration());
                    if (value < 0) {
                        value = 0;
                    } else if (value > GestureController.this.videoView.getDuration()) {
                        value = GestureController.this.videoView.getDuration();
                    }
                    seekListener.onValueChanged(value);
                }
            }

            private void factorBrightnessAdjustment(MotionEvent activeEvent, MotionEvent passiveEvent) {
                float factor = 1.2f;
                // Dragging up makes yMove negative, which raises brightness because rate is
                // subtracted below.
                float yMove = (passiveEvent.getY() - activeEvent.getY()) * factor;
                Activity origin = (Activity) Cocos2dxActivity.e();
                Window window = origin.getWindow();
                WindowManager.LayoutParams attr = window.getAttributes();
                if (initialBrightness < -1.0f) {
                    // With no window override the system setting is used, scaled from 0..255; the
                    // fallback of 127 gives about 0.5.
                    initialBrightness = attr.screenBrightness >= 0 ? attr.screenBrightness
                            : Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 127) / 255f;
                }
                float rate = yMove / GestureController.this.videoView.getMeasuredHeight();
                // Example: height 1000, baseline 0.3 and a 500-pixel drag up give yMove -600, rate
                // -0.6 and value 0.9.
                float value = initialBrightness - rate;
                if (value < 0f) {
                    value = 0f;
                } else if (value > 1f) {
                    value = 1f;
                }
                attr.screenBrightness = value;
                window.setAttributes(attr);
                if (brightnessListener != null) {
                    brightnessListener.onValueChanged(value);
                }
            }

            private void factorVolumeAdjustment(MotionEvent activeEvent, MotionEvent passiveEvent) {
                float factor = 1.2f;
                float yMove = (passiveEvent.getY() - activeEvent.getY()) * factor;
                AudioManager audioManager = (AudioManager) context
                        .getSystemService(Context.AUDIO_SERVICE);
                int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                // Returning on a zero maximum also keeps the divisions below from using it.
                if (maxVolume == 0) {
                    return;
                }
                if (initialVolume < 0) {
                    initialVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                }
                // Both operands are ints, so the pixels per volume step are truncated; 1000 / 15
                // gives 66.
                float s = GestureController.this.videoView.getMeasuredHeight() / maxVolume;
                // Example: baseline 7 and a 200-pixel drag up give yMove -240. Then -240 / 66 is
                // about -3.6, so per is 10 after truncation, and the listener gets 10 / 15.
                int per = (int) (initialVolume - yMove / s);
                if (per < 0) {
                    per = 0;
                } else if (per > maxVolume) {
                    per = maxVolume;
                }
                // A flags value of 0 applies the volume without showing the system volume panel.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, per, 0);
                if (volumeListener != null) {
                    volumeListener.onValueChanged((float) per / maxVolume);
                }
            }
        });
    }

    /**
     * Holds the current gesture mode; MODE_NONE means no mode has been chosen yet for this
     * gesture.
     */
    final static class GestureState {
        public final static int MODE_NONE = 0;
        public final static int MODE_VOLUME = 1;
        public final static int MODE_BRIGHTNESS = 2;
        public final static int MODE_POSITION = 3;

        int mode = MODE_NONE;
    }
}
