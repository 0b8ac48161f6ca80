/*
 * Adapts KeyboardHeightObserver's show and hide callbacks on an activity's decor view to this
 * class's listener, and adds the height to the hide event.
 */
package com.cyledor.cksdk.login.view;

import android.app.Activity;

import com.cocos.vs.mine.utils.KeyboardHeightObserver;

/** Keyboard show and hide events of an activity's window, from KeyboardHeightObserver. */
public class KeyboardHelper {

    public static void register(Activity activity, final KeyboardListener listener) {
        new KeyboardHeightObserver(activity.getWindow().getDecorView()).addListener(new KeyboardHeightObserver.KeyboardListener() {
            // Last height from onShow, handed to onKeyboardHidden. It is 0 if a hide arrives
            // before any show.
            private int lastHeight;

            @Override
            public void onShow(int keyboardHeight) {
                lastHeight = keyboardHeight;
                listener.onKeyboardShown(keyboardHeight);
            }

            @Override
            public void onHide() {
                listener.onKeyboardHidden(lastHeight);
            }
        });
    }

    public interface KeyboardListener {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden(int keyboardHeight);
    }
}
