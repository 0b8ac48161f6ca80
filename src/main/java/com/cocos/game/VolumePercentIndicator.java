/*
 * Custom view that draws dotsNum evenly spaced circles across its width, the first round(percent ×
 * dotsNum) white and the rest gray; each setter triggers a redraw.
 */
package com.cocos.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots; the given fraction of them, from the left, is lit.
 */
public class VolumePercentIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int dotsNum = 1;
    private float percent;

    public VolumePercentIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Zero or a negative n draws nothing, since the loop in onDraw runs dotsNum times.
     */
    public void setDotsNum(int n) {
        dotsNum = n;
        invalidate();
    }

    public void setPercent(float p) {
        percent = p;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = (float) getWidth() / dotsNum;
        // A third of the smaller of slot width and height, so dots never touch; e.g. width 200, 5
        // dots, height 30 gives step 40 and radius 10.
        float radius = Math.min(step, getHeight()) / 3f;
        // percent 0.5 with 5 dots rounds 2.5 up to 3 lit dots.
        int lit = Math.round(percent * dotsNum);
        for (int i = 0; i < dotsNum; i++) {
            paint.setColor(i < lit ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(step * i + step / 2f, getHeight() / 2f, radius, paint);
        }
    }
}
