/*
 * Builds an in-app console: a full-screen WebView that loads vConsole.html and a "vConsole" button
 * laid out at the bottom-right, both passed with layout params to the Cocos2dx activity. The
 * WebView starts one screen height down, and each button press animates it into or out of view.
 * Log lines from VConsole.nativeGetLogs run as scripts in the page; before the page finishes
 * loading they are queued and later replayed by flushLogs. While the console is shown, a layout
 * listener shrinks the WebView when the visible frame loses more than a quarter of the root
 * height.
 */
package com.cocos.game;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.AppCompatButton;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public final class VConsoleOverlay {
    /*package*/ WebView webView;
    /*package*/ AppCompatButton toggleButton;
    /*package*/ boolean consoleVisible = false;
    /*package*/ RelativeLayout.LayoutParams webViewParams;
    /*package*/ int screenHeight = -1;
    // 为适配键盘遮挡事件记录
    /*package*/ int lastVisibleHeight = -1;
    /*package*/ Runnable pageLoadedCallback;
    private RelativeLayout.LayoutParams buttonParams;
    /*package*/ boolean pageLoaded = false;
    private List<String> pendingScripts = new ArrayList<>();

    public VConsoleOverlay(Context context) {
        WindowManager wm = (WindowManager) Cocos2dxActivity.e().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getRealMetrics on API 17 and above includes the system bars, so screenHeight is the full
        // physical height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(displayMetrics);
        } else {
            display.getMetrics(displayMetrics);
        }
        screenHeight = displayMetrics.heightPixels;

        webView = new WebView(Cocos2dxActivity.e());
        Cocos2dxActivity cocos2dxActivity = Cocos2dxHelper.getCocos2dxActivity();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        cocos2dxActivity.a(webView, layoutParams);
        webView.getSettings().setJavaScriptEnabled(true);
        // 0xFFFFFF has a zero alpha byte, so the page background is fully transparent.
        webView.setBackgroundColor(0xFFFFFF);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // pageLoaded is set before flushLogs so queued scripts are run rather than queued
                // again.
                pageLoaded = true;
                flushLogs();
                if (pageLoadedCallback != null) {
                    pageLoadedCallback.run();
                }
            }
        });
        // Starting one screen height down keeps the console out of sight until the button is
        // pressed.
        webView.setTranslationY(screenHeight);
        webView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Nothing is resized while the console is hidden.
                if (consoleVisible) {
                    int visibleHeight = getVisibleDisplayFrameHeight();
                    // 计算被遮挡高度和四分之一根视图高度的关系
                    // 如果被遮挡高度超过四分之一则判定为出现键盘事件
                    // 否则判定为恢复事件
                    if (visibleHeight != lastVisibleHeight) {
                        int rootViewHeight = webView.getRootView().getHeight();
                        int keyboardHeight = rootViewHeight - visibleHeight;
                        // Example: root 2000 and visible 1200 give 800, which is above 500, so the
                        // height becomes 1200. With visible 1900 the gap of 100 restores the full
                        // 2000.
                        if (keyboardHeight > rootViewHeight / 4) {
                            webViewParams.height = rootViewHeight - keyboardHeight;
                        } else {
                            webViewParams.height = rootViewHeight;
                        }
                        webView.requestLayout();
                        // The stored value is the applied height, not the measured frame, and the
                        // next pass compares against it.
                        lastVisibleHeight = webViewParams.height;
                    }
                    if (screenHeight == lastVisibleHeight) { // keyboard is hidden
                        org.cocos2dx.lib.k.a();
                    }
                }
            }

            private int getVisibleDisplayFrameHeight() {
                Rect r = new Rect();
                //获取屏幕的可视区域
                webView.getRootView().getWindowVisibleDisplayFrame(r);
                return r.bottom - r.top;
            }
        });
        // The layout listener edits this params object's height in place and then calls
        // requestLayout, so it relies on this being the object the view holds.
        webViewParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();

        toggleButton = new AppCompatButton(Cocos2dxActivity.e());
        toggleButton.setTextColor(Color.WHITE);
        toggleButton.setText("vConsole");
        try {
            String gameRootDir = GameHandle.getInstance().gameRootDir;
            // Without a game root the bundled asset is loaded; otherwise the page comes from the
            // game's assets folder. Any exception here only prints its stack trace.
            if (gameRootDir == null) {
                webView.loadUrl("file:///android_asset/vConsole.html");
            } else {
                webView.loadUrl("file://" + "/" + gameRootDir + "/assets/vConsole.html");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // setBackground needs API 16, so older devices keep the default button background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ResourceLookup resourceLookup = ResourceLookup.instance;
            // The drawable is looked up by name in ResourceLookup's resources and package.
            int identifier = resourceLookup.resources.getIdentifier("runtime_console_btn_bg", "drawable", resourceLookup.packageName);
            Drawable drawable;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Resources resources = resourceLookup.resources;
                // The theme-aware getDrawable overload exists from API 21.
                drawable = resources.getDrawable(identifier, resources.newTheme());
            } else {
                drawable = resourceLookup.resources.getDrawable(identifier);
            }
            toggleButton.setBackground(drawable);
        }
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                consoleVisible = !consoleVisible;
                // Bringing the WebView and then the button to the front keeps the button above the
                // console.
                webView.bringToFront();
                toggleButton.bringToFront();
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
                // Showing animates from 1 to 0, sliding the view up into place, and hiding goes
                // from 0 to 1. With screenHeight 2000, a value of 0.5 gives translation 1000.
                if (consoleVisible) {
                    valueAnimator = ValueAnimator.ofFloat(1f, 0f);
                }
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        float translationY = value * screenHeight;
                        webView.setTranslationY(translationY);
                        webView.requestLayout();
                    }
                });
                valueAnimator.start();
            }
        });
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Converts dp to pixels, so 13 dp at density 3 gives 39 px. The bottom padding also serves
        // as the button's bottom margin.
        int paddingHorizontal = (int) (13 * dm.density);
        int paddingVertical = (int) (6 * dm.density);
        int paddingBottom = (int) (6 * dm.density);
        toggleButton.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingBottom);

        buttonParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        buttonParams.bottomMargin = paddingBottom;
        buttonParams.rightMargin = paddingHorizontal;

        cocos2dxActivity.a(toggleButton, buttonParams);
    }

    /*package*/ final void flushLogs() {
        // Queued scripts run first and in order; the current batch of logs is then either run or
        // queued, depending on pageLoaded.
        if (pageLoaded && pendingScripts.size() > 0) {
            for (int i = 0; i < pendingScripts.size(); i++) {
                evaluateScript(pendingScripts.get(i));
            }
            pendingScripts.clear();
        }
        String[] logs = VConsole.nativeGetLogs();
        if (logs == null || logs.length <= 0) {
            return;
        }
        if (!pageLoaded) {
            for (String logMsg : logs) {
                pendingScripts.add(logMsg);
            }
        } else {
            for (String log : logs) {
                evaluateScript(log);
            }
        }
    }

    private void evaluateScript(String script) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // Before API 19 scripts go through a javascript: URL. evaluateJavascript with a null
            // callback discards the result.
            webView.loadUrl("javascript:" + script);
        } else {
            webView.evaluateJavascript(script, null);
        }
    }
}
