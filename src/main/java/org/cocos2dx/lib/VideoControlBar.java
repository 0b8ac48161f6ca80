/*
 * Binds the bottom control bar views, found by resource name under a root view, and turns clicks
 * and drags into callbacks that the owner sets later. The back icon and fullscreen button both run
 * onFullscreenClick, the play icon runs onPlayClick, and dragging the progress point reports a 0–1
 * seek fraction through SeekListener. setDuration should run before updateProgress or a drag,
 * since both scale by durationSeconds; at 0 the point stays at the left edge. updateProgress
 * places the point and foreground bar in proportion to the background bar's width.
 */
package org.cocos2dx.lib;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cocos.game.ResourceLookup;

/**
 * <p> 底部播放器控制栏 </p>
 */
public final class VideoControlBar {
    //播放进度相关
    private TextView currentTimeText, totalTimeText;
    /**
     * Total length in whole seconds: the divisor in updateProgress and the multiplier when a drag
     * is turned into a shown time.
     */
    int durationSeconds;
    private ImageView playIcon;
    ImageView fullscreenButton;
    /**
     * Left null until the owner assigns them; a click while they are null is ignored.
     */
    Runnable onPlayClick, onFullscreenClick;
    private ImageView progressForeground;
    ImageView progressBackground, progressBuffer;
    private View root, backIcon;
    View backLayout;

    //进度调节点
    ImageView progressPoint;
    /**
     * X of the finger inside the point at ACTION_DOWN; every move measures its offset from here.
     */
    float touchStartX = 0f;
    SeekListener seekListener;

    /**
     * Listeners are attached at once, so the layout under root must contain the back icon,
     * fullscreen button, play icon and progress point.
     */
    public VideoControlBar(View root) {

        this.root = root;
        currentTimeText = (TextView) this.root.findViewById(ResourceLookup.instance.getId("runtime_play_current_time"));
        totalTimeText = (TextView) this.root.findViewById(ResourceLookup.instance.getId("runtime_play_total_time"));
        progressPoint = (ImageView) this.root.findViewById(ResourceLookup.instance.getId("runtime_progress_bar_point"));
        progressForeground = (ImageView) this.root.findViewById(ResourceLookup.instance.getId("runtime_progress_bar_foreground"));
        progressBackground = (ImageView) this.root.findViewById(ResourceLookup.instance.getId("runtime_progress_bar_background"));
        progressBuffer = (ImageView) this.root.findViewById(ResourceLookup.instance.getId("runtime_progress_bar_buffer"));
        backLayout = this.root.findViewById(ResourceLookup.instance.getId("runtime_video_back_layout"));
        backIcon = this.root.findViewById(ResourceLookup.instance.getId("runtime_video_back_icon"));
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (onFullscreenClick == null) return;
                onFullscreenClick.run();
            }
        });
        fullscreenButton = (ImageView) this.root.findViewById(ResourceLookup.instance.getId("runtime_video_fullscreen"));
        fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (onFullscreenClick == null) return;
                onFullscreenClick.run();
            }
        });
        playIcon = (ImageView) this.root.findViewById(ResourceLookup.instance.getId("runtime_play_icon"));
        playIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (onPlayClick == null) return;
                onPlayClick.run();
            }
        });
        progressPoint.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, android.view.MotionEvent event) {
                boolean ret = true;
                switch (event.getAction()) {
                    case android.view.MotionEvent.ACTION_DOWN:
                        touchStartX = event.getX();
                        if (seekListener != null) {
                            seekListener.onSeekStart();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (seekListener != null) {
                            seekListener.onSeekEnd();
                        }
                        break;
                    case android.view.MotionEvent.ACTION_MOVE: {
                        float curX, newX, maxX, seekPercent;
                        int oldX, newXInt;
                        curX = event.getX();
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) progressPoint.getLayoutParams();
                        // The point's current x plus the finger's shift since the press; with the
                        // point at 100, a press at 10 and a move to 25, newX is 115.
                        newX = progressPoint.getX() + curX - touchStartX;
                        // Only the left edge is clamped here; past the right end the margin keeps
                        // growing, but the fraction below is capped at 1.
                        if (newX < 0) newX = 0;

                        oldX = params.leftMargin;
                        newXInt = (int) newX;
                        // Moves that don't change the whole-pixel position are consumed without a
                        // seek report.
                        if (oldX != newXInt) {
                            params.leftMargin = newXInt;
                            progressPoint.setLayoutParams(params);
                        } else break;
                        maxX = progressBackground.getWidth();
                        // With a 400-pixel background and newX 100, the fraction is 0.25; a 200 s
                        // duration then shows 50 s.
                        seekPercent = newX / maxX;
                        if (seekPercent > 1) seekPercent = 1;
                        else if (seekPercent < 0) seekPercent = 0;

                        //显示seek时间
                        updateProgress((int) (durationSeconds * seekPercent));
                        // updateProgress has already re-placed the point from the rounded seconds,
                        // so the drag snaps to whole-second positions.
                        if (seekListener != null) {
                            seekListener.onSeekProgress(seekPercent);
                        }
                        break;
                    }
                    default:
                        // Other actions are not consumed. onSeekEnd follows ACTION_UP or
                        // ACTION_CANCEL.
                        ret = false;
                }
                return ret;
            }
        });
    }

    public final void setPlaying(boolean playing) {
        // true shows the pause drawable, and false shows the play drawable.
        playIcon.setImageResource(playing ? ResourceLookup.instance.getDrawable("ic_runtime_video_pause") : ResourceLookup.instance.getDrawable("ic_runtime_video_play"));
    }

    /**
     * 125 gives "02:05"; minutes are not wrapped into hours, so 3700 gives "61:40".
     */
    public final void setDuration(int seconds) {
        durationSeconds = seconds;
        int min, sec;
        min = durationSeconds / 60;
        sec = durationSeconds % 60;
        totalTimeText.setText(String.format("%02d:%02d", min, sec));
    }

    /**
     * Sets the time text, then places the point at width × seconds / duration and stretches the
     * foreground to the point's middle; with a width of 400, 30 s of 120 s gives a margin of 100.
     */
    public final void updateProgress(int seconds) {
        int min, sec;
        min = seconds / 60;
        sec = seconds % 60;
        currentTimeText.setText(String.format("%02d:%02d", min, sec));

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) progressPoint.getLayoutParams();
        int total, w, leftMargin;
        // Negative seconds still update the text but leave the bar alone; there is no upper clamp,
        // so seconds past the duration push the point beyond the background.
        if (seconds < 0) return;
        total = durationSeconds;
        w = progressBackground.getWidth();
        if (total == 0) {
            leftMargin = 0;
        } else {
            leftMargin = w * seconds / total;
        }
        params.leftMargin = leftMargin;
        progressPoint.setLayoutParams(params);
        //设置前景进度条宽度
        FrameLayout.LayoutParams foregroundParams = (FrameLayout.LayoutParams) progressForeground.getLayoutParams();
        foregroundParams.width = leftMargin + progressPoint.getWidth() / 2;
        progressForeground.setLayoutParams(foregroundParams);
    }

    //进度调节监听器
    public interface SeekListener {
        void onSeekStart();
        
        void onSeekEnd();

        /**
         * A fraction in 0–1, sent only when a move changes the point's whole-pixel position.
         */
        void onSeekProgress(float seekPercent);
    }
}
