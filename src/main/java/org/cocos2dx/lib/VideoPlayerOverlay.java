/*
 * Builds and drives the layer drawn over a Cocos2dxVideoView. It inflates a cover container, finds
 * the cover, loading, bottom progress and adjustment views, forwards video callbacks to the
 * progress bars and loading indicator, and routes touches to a GestureController for taps,
 * seeking, volume and brightness. The first applyLayoutParams hands the detached container to the
 * activity; later calls, once it has a parent, inflate the control bar from its ViewStub a single
 * time. Fullscreen changes orientation and size and shows the controls, which a delayed task on
 * mainHandler hides after 6 s. When the layout resource is missing, almost every view field stays
 * null and only mainHandler is set.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cocos.game.GestureController;
import com.cocos.game.ResourceLookup;
import com.cocos.game.ValueListener;
import com.cocos.game.VolumePercentIndicator;

/**
 * 描述: 播放器覆盖层 管理播放器UI层依赖
 */
public final class VideoPlayerOverlay implements View.OnTouchListener {
    /**
     * Null when the layout resource is missing; relayout, setFullscreen and seek return early in
     * that case.
     */
    Cocos2dxVideoView videoView;
    /**
     * Null until initControlBar first runs with controlsEnabled true; the callbacks below check it
     * before use.
     */
    VideoControlBar controlBar;
    View controlOverlay;

    private GestureController gestureHandler;
    /**
     * When false, initControlBar builds nothing and showControlsTemporarily shows nothing.
     */
    boolean controlsEnabled = true;
    private boolean fullscreen = false;
    /**
     * Captured at construction and requested again whenever fullscreen is turned off.
     */
    private int originalOrientation;

    View progressRoot;
    View progressBarFront; //底部常态进度条
    private TextView progressText; //当前秒数和总时间
    private ViewStub controlBarStub;
    private View loadingView;
    private VolumePercentIndicator adjustIndicator; //调节进度游标
    private TextView adjustContentText; //调节内容
    private ImageView adjustIcon; //调节icon
    private View volumeAdjustLayout;
    View coverArea; //视频封面
    private View playButton; //封面播放按钮
    ImageView coverPoster; //视频封面
    TextView totalTimeText;
    ViewGroup container;
    String videoPath;
    boolean started = false;
    boolean looping = false;

    private Handler mainHandler;
    /**
     * Set at seek start and cleared at seek end, so playback resumes only if it was running when
     * the drag began.
     */
    private boolean wasPlayingBeforeSeek = false;
    private int playerId;
    Context context;
    com.cocos.network.http.client.HttpClient downloadTask;

    /**
     * The gesture seek listener does nothing while this is false.
     */
    boolean progressVisible = false;
    //在底部进度条出现并且一段时间不操作则自动隐藏
    private Runnable hideControlsTask = new Runnable() {
        @Override
        public final void run() {
            // Null until the control bar is inflated; once it exists, this swaps the full controls
            // for the thin bottom progress bar.
            if (controlOverlay == null) return;
            controlOverlay.setVisibility(View.INVISIBLE);
            progressRoot.setVisibility(View.VISIBLE);
        }
    };

    /**
     * context must be a Cocos2dxActivity, since it is cast to one when the video view is set up.
     */
    public VideoPlayerOverlay(Context context, int playerId) {
        this.context = context;
        this.playerId = playerId;
        originalOrientation = ((Activity) Cocos2dxActivity.e()).getRequestedOrientation();


        int id;
        ResourceLookup lookup = ResourceLookup.instance;
        // getIdentifier returns 0 for a missing layout, which skips all view setup below.
        id = lookup.resources.getIdentifier("runtime_video_cover_container", "layout", lookup.packageName);
        if (id != 0) {
            container = (ViewGroup) LayoutInflater.from(context).inflate(id, null);
            id = ResourceLookup.instance.getId("runtime_player_bottom_progress_root");
            progressRoot = container.findViewById(id);
            id = ResourceLookup.instance.getId("runtime_player_bottom_progress_bar_front");
            progressBarFront = container.findViewById(id);
            id = ResourceLookup.instance.getId("runtime_video_loading");
            loadingView = container.findViewById(id);
            id = ResourceLookup.instance.getId("runtime_cover_area_layout");
            coverArea = container.findViewById(id);
            id = ResourceLookup.instance.getId("runtime_cover_poster");
            coverPoster = (ImageView) container.findViewById(id);
            id = ResourceLookup.instance.getId("runtime_cover_total_time");
            totalTimeText = (TextView) container.findViewById(id);
            id = ResourceLookup.instance.getId("runtime_cover_play_btn");
            playButton = container.findViewById(id);
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    startPlayback();
                }
            });
            id = ResourceLookup.instance.getId("runtime_volume_adjust_layout");
            volumeAdjustLayout = container.findViewById(id);
            id = ResourceLookup.instance.getId("runtime_adjust_content");
            adjustContentText = (TextView) container.findViewById(id);
            id = ResourceLookup.instance.getId("runtime_adjust_icon");
            adjustIcon = (ImageView) container.findViewById(id);
            id = ResourceLookup.instance.getId("runtime_adjust_percent_indicator");
            adjustIndicator = (VolumePercentIndicator) container.findViewById(id);
            adjustIndicator.setDotsNum(8);

            id = ResourceLookup.instance.getId("runtime_progress_tv");
            progressText = (TextView) container.findViewById(id);

            id = ResourceLookup.instance.getId("runtime_video_view");
            videoView = (Cocos2dxVideoView) container.findViewById(id);
            videoView.a((Cocos2dxActivity) context, playerId);
            // Touches on the video go to onTouch, which gives the GestureController the first
            // chance to handle them.
            videoView.setOnTouchListener(this);
            videoView.setOnProgressChangeListener(new Cocos2dxVideoView.a_2() {
                @Override
                public final void a(final int currentSecs) {
                    // The UI changes are posted through mainHandler so that they run on the main
                    // looper.
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            //设置进度
                            int w, total;
                            FrameLayout.LayoutParams progressParams = (FrameLayout.LayoutParams) progressBarFront.getLayoutParams();
                            // getDuration is in milliseconds; with 120000 ms, a 600-pixel bar and
                            // 30 s, the front bar becomes 150 pixels wide.
                            total = videoView.getDuration() / 1000;
                            w = progressRoot.getWidth();
                            if (currentSecs >= 0) {
                                if (total == 0) {
                                    progressParams.width = 0;
                                } else {
                                    progressParams.width = w * currentSecs / total;
                                }
                                progressBarFront.setLayoutParams(progressParams);
                            }
                            // The thin bottom bar updates even before the control bar exists.
                            if (controlBar == null) return;
                            controlBar.updateProgress(currentSecs);
                        }
                    });
                }
            });
            //设置缓冲progress
            videoView.setOnVideoBufferChangeListener(new Cocos2dxVideoView.c() {
                @Override
                public final void a(int bufferPercentage) {
                    if (controlBar == null) return;
                    FrameLayout.LayoutParams bufferParams = (FrameLayout.LayoutParams) controlBar.progressBuffer.getLayoutParams();
                    // With 50 % buffered and a 400-pixel background, the buffer bar is 200 pixels
                    // wide.
                    bufferParams.width = bufferPercentage * controlBar.progressBackground.getWidth() / 100;
                    controlBar.progressBuffer.setLayoutParams(bufferParams);
                }
            });
            //设置缓冲loading
            videoView.setOnBufferStateChangeListener(new Cocos2dxVideoView.d() {
                @Override
                public final void a(boolean isBuffering) {
                    // INVISIBLE, not GONE, so hiding the indicator keeps its space in the layout.
                    loadingView.setVisibility(isBuffering ? View.VISIBLE : View.INVISIBLE);
                }
            });
            controlBarStub = (ViewStub) container.findViewById(ResourceLookup.instance.getId("runtime_bottom_control_bar"));
            // The container has no parent yet, so this call only attaches it; the control bar
            // waits for a later layout call.
            applyLayoutParams(100, 100, 500, 500);
            //手势控制
            gestureHandler = new GestureController(context, videoView);
            gestureHandler.onTapCallback = new Runnable() {
                @Override
                public final void run() {
                    showControlsTemporarily();
                }
            };
            //快进快退回调
            gestureHandler.seekListener = new ValueListener() {
                @Override
                public final void onValueChanged(Object value) {
                    // The value is a time in milliseconds; 75000 ms in a 300000 ms video shows
                    // "01:15/05:00".
                    Integer newTime = (Integer) value;
                    if (videoView == null) return;
                    if (!progressVisible) return;
                    int curSecs, totalSecs;
                    curSecs = newTime / 1000;
                    totalSecs = videoView.getDuration() / 1000;
                    String timeStr = String.format("%02d:%02d/%02d:%02d",
                            curSecs / 60,
                            curSecs % 60,
                            totalSecs / 60,
                            totalSecs % 60);
                    progressText.setText(timeStr);
                    progressText.setVisibility(View.VISIBLE);
                    // 设置进度
                    FrameLayout.LayoutParams progressParams = (FrameLayout.LayoutParams) progressBarFront.getLayoutParams();
                    int total = videoView.getDuration() / 1000;
                    int w = progressRoot.getWidth();
                    if (curSecs >= 0) {
                        if (total == 0) {
                            progressParams.width = 0;
                        } else {
                            // Uses the same scaling as the progress callback: 75 s of 300 s on a
                            // 600-pixel bar gives 150 pixels.
                            progressParams.width = w * curSecs / total;
                        }
                        progressBarFront.setLayoutParams(progressParams);
                    }
                    // The display is updated before the seek, and seek also moves the control bar
                    // if it exists.
                    seek(newTime);
                }
            };
            //设置音量/亮度
            gestureHandler.volumeListener = new ValueListener() {
                @Override
                public final void onValueChanged(Object value) {
                    Float changed = (Float) value;
                    //限制调节音量或者亮度只能在全屏状态下调节
                    if (!fullscreen) return;
                    volumeAdjustLayout.setVisibility(View.VISIBLE);
                    // Volume and brightness share one indicator and label; only the text and icon
                    // tell them apart.
                    adjustIndicator.setPercent(changed);
                    adjustContentText.setText("音量");
                    adjustIcon.setImageResource(ResourceLookup.instance.getDrawable("ic_runtime_volume_adjust"));
                }
            };
            gestureHandler.brightnessListener = new ValueListener() {
                @Override
                public final void onValueChanged(Object value) {
                    Float changed = (Float) value;
                    //限制调节音量或者亮度只能在全屏状态下调节
                    if (!fullscreen) return;
                    volumeAdjustLayout.setVisibility(View.VISIBLE);
                    adjustIndicator.setPercent(changed);
                    adjustContentText.setText("亮度");
                    adjustIcon.setImageResource(ResourceLookup.instance.getDrawable("ic_runtime_brightness_adjust"));
                }
            };
        }
        // Assigned after the listeners above, which only reach it when they fire after
        // construction.
        mainHandler = new Handler(Looper.getMainLooper());
    }


    /**
     * Outside fullscreen it just cancels any pending hide. In fullscreen it shows the controls,
     * hides the bottom bar and restarts the 6 s timer; removing the task first makes repeated taps
     * extend the delay instead of queuing several hides.
     */
    private void showControlsTemporarily() {
        if (!fullscreen) {
            mainHandler.removeCallbacks(hideControlsTask);
            return;
        }
        if (!controlsEnabled || controlOverlay == null) return;
        controlOverlay.setVisibility(View.VISIBLE);
        controlOverlay.invalidate();

        progressRoot.setVisibility(View.INVISIBLE);
        progressRoot.invalidate();
        mainHandler.removeCallbacks(hideControlsTask);
        mainHandler.postDelayed(hideControlsTask, 6000L);
    }


    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // A gesture the detector consumes returns true and skips the cleanup; on lift the
        // adjustment panel and seek time are hidden, and returning false lets the touched view
        // handle the event itself.
        if (gestureHandler != null && gestureHandler.gestureDetector.onTouchEvent(event)) return true;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            volumeAdjustLayout.setVisibility(View.INVISIBLE);
            progressText.setVisibility(View.INVISIBLE);
        }
        return false;
    }


    /**
     * Passes four of the video view's fields to applyLayoutParams; nothing happens when the layout
     * was never inflated.
     */
    public final void relayout() {
        if (videoView == null) return;
        applyLayoutParams(videoView.k, videoView.l, videoView.m, videoView.n);
    }

    /**
     * Negative origins become 0 and the size is cut to the screen; x 100 with width 500 on a
     * 540-pixel screen gives width 440.
     */
    private void applyLayoutParams(int x, int y, int width, int height) {
        if (x < 0) x = 0;
        if (y < 0) y = 0;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        //超出屏幕时裁剪宽高
        if (x + width > metrics.widthPixels) {
            width = metrics.widthPixels - x;
        }
        if (y + height > metrics.heightPixels) {
            height = metrics.heightPixels - y;
        }
        // WRAP_CONTENT is only the starting value; the exact width and height overwrite it below.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        params.leftMargin = x;
        params.topMargin = y;
        params.width = width;
        params.height = height;
        container.setLayoutParams(params);

        // A container without a parent goes to the activity; once attached, the same call builds
        // the control bar instead.
        if (container.getParent() == null) {
            Cocos2dxHelper.getCocos2dxActivity().a(container, params);
        } else {
            initControlBar();
        }
    }

    /**
     * Hides the loading indicator on every call; the stub is inflated only while controlBar is
     * null, since a ViewStub can inflate just once.
     */
    private void initControlBar() {
        loadingView.setVisibility(View.INVISIBLE);
        //只在第一次创建control区域
        if (!controlsEnabled) return;
        if (controlBar == null) {
            controlOverlay = controlBarStub.inflate();
            if (gestureHandler != null) {
                // Touches on the controls also go through onTouch.
                controlOverlay.setOnTouchListener(this);
            }
            controlBar = new VideoControlBar(container);
            controlBar.onPlayClick = new Runnable() {
                @Override
                public final void run() {
                    // The icon is set from the state before toggling, so it shows what playback
                    // becomes after the click.
                    controlBar.setPlaying(!videoView.isPlaying());
                    if (videoView.isPlaying()) {
                        videoView.pause();
                    } else if (videoView.a == 4) {
                        videoView.c();
                    } else {
                        videoView.start();
                    }
                }
            };
            controlBar.seekListener = new VideoControlBar.SeekListener(){
                @Override
                public final void onSeekProgress(float progress) {
                    if (videoView == null) return;
                    int totalTime = videoView.getDuration();
                    // A fraction times the duration in milliseconds; 0.25 of 200000 ms seeks to
                    // 50000 ms.
                    float seekProgressTime = totalTime * progress;
                    videoView.seekTo((int) seekProgressTime);
                }
                @Override
                public final void onSeekEnd() {
                    if (wasPlayingBeforeSeek) {
                        wasPlayingBeforeSeek = false;
                        videoView.c();
                    }
                }
                @Override
                public final void onSeekStart() {
                    // Pausing here keeps the video still while onSeekProgress seeks repeatedly.
                    wasPlayingBeforeSeek = videoView.isPlaying();
                    if (wasPlayingBeforeSeek) {
                        videoView.pause();
                    }
                }
            };
            // Read once, when the bar is built; a duration of 0 at that moment leaves the point at
            // the left in every updateProgress.
            controlBar.setDuration(videoView.getDuration() / 1000);
            controlBar.onFullscreenClick = new Runnable() {
                @Override
                public final void run() {
                    setFullscreen(!fullscreen);
                }
            };
        }
    }

    //设置全屏效果
    public final void setFullscreen(boolean newFlag) {
        // The flag is stored even when the video view is missing.
        fullscreen = newFlag;
        if (videoView == null) return;
        videoView.setFullScreenEnabled(fullscreen);
        // Re-clips the container from the video view's fields before the fullscreen branch may
        // widen it to the full parent.
        applyLayoutParams(videoView.k, videoView.l, videoView.m, videoView.n);
        if (fullscreen) {
            // Only when this holds does fullscreen rotate and fill the parent; otherwise the
            // container keeps the clipped size.
            if (videoView.d > videoView.e && originalOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) { //横屏视频全屏效果设置为横屏
                ((Activity) Cocos2dxActivity.e()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                ViewGroup.LayoutParams params = container.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                container.setLayoutParams(params);
            }
        } else {
            ((Activity) Cocos2dxActivity.e()).setRequestedOrientation(originalOrientation);
        }
        // Without a control bar, the icon, the back row and the timer are left as they are.
        if (controlBar == null) return;
        controlBar.fullscreenButton.setImageResource(
                fullscreen ?
                        ResourceLookup.instance.getDrawable("ic_runtime_video_exit_fullscreen")
                        : ResourceLookup.instance.getDrawable("ic_runtime_video_fullscreen")
        );
        controlBar.backLayout.setVisibility(fullscreen ? View.VISIBLE : View.INVISIBLE);
        // On entering fullscreen this shows the controls for 6 s; on leaving it, this only cancels
        // a pending hide.
        showControlsTemporarily();
    }

    /**
     * time is in milliseconds; 90500 ms moves the bar to second 90, shown as "01:30".
     */
    public final void seek(int time) {
        if (videoView == null) return;
        videoView.seekTo(time);
        if (controlBar == null) return;
        controlBar.updateProgress(time / 1000);
    }

    /**
     * A null cover area means the layout was never inflated, so nothing starts. Otherwise the
     * cover is hidden, the bar reset to 0 and the controls shown before playback starts.
     */
    public final void startPlayback() {
        if (coverArea == null) return;
        coverArea.setVisibility(View.GONE);
        if (controlBar != null) {
            controlBar.updateProgress(0);
        }
        if (controlOverlay != null) {
            controlOverlay.setVisibility(View.VISIBLE);
        }
        videoView.start();
    }
}
