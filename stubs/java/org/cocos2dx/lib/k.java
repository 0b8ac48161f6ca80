/*
 * Stand-in for the Cocos engine's renamed helper org.cocos2dx.lib.k (engine Java side, not available
 * here): a() applies the game's full-screen window flags again after the soft keyboard has closed.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.view.View;

public class k {

    public static void a() {
        Activity activity = (Activity) Cocos2dxActivity.e();
        if (activity == null) {
            return;
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
