/*
 * Builds a VideoPlayerOverlay over a GameActivity, with a 60-second clip registered in
 * ShadowMediaPlayer. It checks the cover, the control bar created by relayout, the play and pause
 * icons, fullscreen, seeking, and touch gestures on the video view. Icons are compared by the
 * drawable resource id Robolectric records, with ids and drawables looked up by name through
 * ResourceLookup. Tests that depend on layout or media preparation idle the main looper first, so
 * sizes and playback state are settled.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cocos.game.ResourceLookup;
import com.cocos.vs.runtime.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerOverlayTest {

    private GameActivity activity;
    private VideoPlayerOverlay overlay;

    @Before
    public void setUp() {
        // Registers a 60000 ms duration for the path with no preparation delay; without it the
        // shadow player has no media info for this source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/clip.mp4"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        overlay = new VideoPlayerOverlay(activity, 5);
        overlay.videoView.setVideoPath("/sdcard/clip.mp4");
        // Idling runs the queued preparation, so the video is ready before each test acts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int drawable(String name) {
        return ResourceLookup.instance.getDrawable(name);
    }

    private int iconOf(String id) {
        ImageView view = (ImageView) overlay.container.findViewById(ResourceLookup.instance.getId(id));
        // Reads the resource id the shown drawable was created from, for comparison with
        // drawable().
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void coverThenControls() {
        assertSame(activity.mFrameLayout, overlay.container.getParent());
        assertEquals(View.VISIBLE, overlay.coverArea.getVisibility());
        // Before relayout only the cover is shown, and the control bar does not exist yet.
        assertNull(overlay.controlBar);

        overlay.relayout();
        assertNotNull(overlay.controlBar);

        View play = overlay.container.findViewById(ResourceLookup.instance.getId("runtime_play_icon"));
        // Tapping play starts playback and swaps the icon to pause; tapping again pauses and swaps
        // it back.
        play.performClick();
        assertTrue(overlay.videoView.isPlaying());
        assertEquals(drawable("ic_runtime_video_pause"), iconOf("runtime_play_icon"));
        play.performClick();
        assertEquals(4, overlay.videoView.a);
        assertEquals(drawable("ic_runtime_video_play"), iconOf("runtime_play_icon"));

        overlay.setFullscreen(true);
        assertEquals(drawable("ic_runtime_video_exit_fullscreen"), iconOf("runtime_video_fullscreen"));
        assertEquals(View.VISIBLE, overlay.controlBar.backLayout.getVisibility());
        // In fullscreen the back row is shown and the video takes the full display width.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, overlay.videoView.m);

        // Idling lets the fullscreen layout run, so the progress track has a measured width.
        shadowOf(Looper.getMainLooper()).idle();
        overlay.seek(30000);
        int track = overlay.controlBar.progressBackground.getWidth();
        assertTrue(track > 0);
        // Seeking to 30000 ms of 60000 puts the thumb at half the track: a 600-px track gives a
        // 300-px left margin.
        assertEquals(track / 2, ((FrameLayout.LayoutParams) overlay.controlBar.progressPoint.getLayoutParams()).leftMargin);
    }

    @Test
    public void cancelledThumbDragResumesPlayback() {
        overlay.relayout();
        overlay.videoView.start();
        View thumb = overlay.controlBar.progressPoint;
        long t = SystemClock.uptimeMillis();
        // Pressing the thumb pauses playback for the drag; a cancel must resume it even though no
        // up event arrives.
        thumb.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertFalse(overlay.videoView.isPlaying());
        thumb.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_CANCEL, 5, 5, 0));
        assertTrue(overlay.videoView.isPlaying());
    }

    @Test
    public void upwardDragOnTheLeftBrightensAWindowWithoutOverride() {
        long t = SystemClock.uptimeMillis();
        // x = 20 is on the left side, and the 60-px upward move from y = 200 to 140 must raise the
        // window brightness above one half.
        overlay.videoView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 200, 0));
        overlay.videoView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 20, 140, 0));
        assertTrue(activity.getWindow().getAttributes().screenBrightness > 0.5f);
    }

    private void drag() {
        long t = SystemClock.uptimeMillis();
        // A 60-px move to the right at a steady height, so the gesture reads as horizontal.
        overlay.videoView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 100, 0));
        overlay.videoView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 80, 100, 0));
    }

    @Test
    public void horizontalDragSeeksWhenProgressVisible() {
        TextView label = (TextView) overlay.container.findViewById(ResourceLookup.instance.getId("runtime_progress_tv"));
        drag();
        // While progressVisible is false, the drag leaves the progress label hidden.
        assertEquals(View.INVISIBLE, label.getVisibility());

        overlay.progressVisible = true;
        drag();
        // Idling runs the work the drag posted before the label and position are read.
        shadowOf(Looper.getMainLooper()).idle();
        // 60 px * 1.2 over the view's width, as a share of 60 s
        int expected = (int) (72f / overlay.videoView.getMeasuredWidth() * 60000);
        assertEquals(View.VISIBLE, label.getVisibility());
        // For a 480-px-wide view this is 72 / 480 * 60000 = 9000 ms, shown as 00:09/01:00 against
        // the 60 s duration.
        assertEquals(String.format("00:%02d/01:00", expected / 1000), label.getText().toString());
        assertEquals(expected, overlay.videoView.getCurrentPosition());
    }
}
