/*
 * A TextWatcher shows or hides the right-hand clear icon after each edit and passes on the new
 * length. onTouchEvent treats a finger lifted over that icon as a clear.
 */
package com.cyledor.cksdk.login.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.cyledor.cksdk.login.R;

/**
 * An EditText with a clear icon on the right while it holds text; tapping the icon clears it.
 * Reports the text length to its TextSumListener after every change.
 */
public class TSOneKeyClearEditText extends EditText {
    private TextSumListener textSumListener;

    public TSOneKeyClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // All four slots are set, so any left, top or bottom drawables are removed on
                // every edit.
                setCompoundDrawablesWithIntrinsicBounds(0, 0, s.length() > 0 ? R.drawable.ck_npc_edit_clear : 0, 0);
                if (textSumListener != null) {
                    textSumListener.onTextSumChanged(s.length());
                }
            }
        });
    }

    public void setTextSumListener(TextSumListener listener) {
        this.textSumListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable clear = getCompoundDrawables()[2];
        // Acts only on ACTION_UP to the right of the icon's left edge. For example, width 600,
        // right padding 20 and icon width 48 give a hit when x > 532.
        if (clear != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() > getWidth() - getPaddingRight() - clear.getIntrinsicWidth()) {
            // Clearing fires the watcher, which removes the icon and reports length 0.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
