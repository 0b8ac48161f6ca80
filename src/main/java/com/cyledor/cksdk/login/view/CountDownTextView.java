/*
 * A TextView that counts down in whole seconds on a CountDownTimer and re-enables itself at the
 * end. Calling start() again restarts the count.
 */
package com.cyledor.cksdk.login.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cyledor.cksdk.login.R;

/** On start() it disables itself and shows the seconds left; at zero its text and state come back. */
public class CountDownTextView extends TextView {
    /**
     * Default length is 60 000 ms, and setCountDownMillis affects only the next start().
     */
    private long countDownMillis = 60 * 1000;
    private CharSequence normalText;
    private CountDownTimer timer;

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCountDownMillis(long millis) {
        this.countDownMillis = millis;
    }

    public void start() {
        if (timer != null) {
            timer.cancel();
        } else {
            // Saved only when no timer is running, so a restart mid-count keeps the original label
            // rather than the countdown text.
            normalText = getText();
        }
        setEnabled(false);
        timer = new CountDownTimer(countDownMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up, so 59 001 ms left shows 60 and 1 000 ms shows 1.
                setText(getContext().getString(R.string.ck_npc_count_down_format, (int) ((millisUntilFinished + 999) / 1000)));
            }

            @Override
            public void onFinish() {
                timer = null;
                setText(normalText);
                setEnabled(true);
            }
        }.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
        }
    }
}
