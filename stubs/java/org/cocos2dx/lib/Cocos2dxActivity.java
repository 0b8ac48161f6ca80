/*
 * Stand-in for the Cocos engine's org.cocos2dx.lib.Cocos2dxActivity (engine Java side, not available
 * here). The engine's GL surface is left out: the content is a plain RelativeLayout that the overlays
 * are added to, and the renderer only carries the surface size.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class Cocos2dxActivity extends Activity {

    private static Cocos2dxActivity sContext;

    /** The GL renderer; b and c are the surface's width and height in px. */
    public Cocos2dxRenderer B;
    protected RelativeLayout mFrameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        B = new Cocos2dxRenderer();
        B.b = getResources().getDisplayMetrics().widthPixels;
        B.c = getResources().getDisplayMetrics().heightPixels;
        mFrameLayout = new RelativeLayout(this);
        mFrameLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                B.b = right - left;
                B.c = bottom - top;
            }
        });
        setContentView(mFrameLayout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sContext == this) {
            sContext = null;
        }
    }

    /** The running game activity. */
    public static Context e() {
        return sContext;
    }

    /** Runs r on the engine thread; here the UI thread stands for it. */
    public void a(Runnable r) {
        runOnUiThread(r);
    }

    /** Adds v over the game surface, synchronously. */
    public void a(View v, ViewGroup.LayoutParams params) {
        mFrameLayout.addView(v, params);
    }
}
