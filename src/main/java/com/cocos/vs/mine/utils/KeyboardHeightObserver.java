/*
 * Detects the soft keyboard showing or hiding on each global layout pass. It does this by
 * subtracting the visible window frame's height from the root view's height. Listeners are
 * notified only when the state changes, not on every layout.
 */
package com.cocos.vs.mine.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

public class KeyboardHeightObserver implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View rootView;
    private boolean keyboardShowing;
    private int keyboardHeight;
    private final List<KeyboardListener> listeners = new LinkedList<>();

    public KeyboardHeightObserver(View activityRootView, boolean isKeyboardShowing) {
        rootView = activityRootView;
        keyboardShowing = isKeyboardShowing;

        // Registers itself as soon as it is constructed, so callbacks can start before any
        // listener has been added.
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public KeyboardHeightObserver(View activityRootView) {
        this(activityRootView, false);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        int screenHeight = rootView.getRootView().getHeight();
        // For example, a root view 1920 px tall with a visible frame 1200 px tall gives 720, which
        // exceeds 100 and fires a show with 720.
        int keyboardHeight = screenHeight - (r.bottom - r.top);

        // 100 magic
        if (!keyboardShowing && keyboardHeight > 100) {
            keyboardShowing = true;
            dispatchShow(keyboardHeight);
        } else if (keyboardShowing && keyboardHeight < 100) {
            keyboardShowing = false;
            dispatchHide();
        }
    }

    public void addListener(KeyboardListener listener) {
        listeners.add(listener);
    }

    private void dispatchShow(int keyboardHeight) {
        // Stores the height in the field; inside onGlobalLayout, the local variable of the same
        // name hides this field.
        this.keyboardHeight = keyboardHeight;

        // Null entries in the list are skipped.
        for (KeyboardListener l : listeners)
            if (l != null) l.onShow(keyboardHeight);
    }

    private void dispatchHide() {
        for (KeyboardListener l : listeners)
            if (l != null) l.onHide();
    }

    public interface KeyboardListener {
        void onShow(int keyboardHeight);

        void onHide();
    }

}
