/*
 * A custom view draws a horizontal progress bar as three stacked rounded rectangles: an outer
 * background, an inner track inset by a quarter of the view height, and a fill that starts at the
 * left inset and reaches a point proportional to progress. setProgress stores the value, updates
 * the label text and invalidates the view. onDraw then recomputes the inset and the fill end from
 * the current size each time. The label is kept but never drawn.
 */
package com.lenovo.mgame.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lenovo.mgame.R;

/**
 * 支持设置渐进百分比的进度条
 *
 */
public class GradientProgressBar extends View {
    private Context context;
    private Paint paint;

    /**
     * Treated as a percentage. onDraw does not clamp it, so the fill exactly covers the track at
     * 100.
     */
    private int progress;
    // 进度条末尾的位置
    private float fillEnd = 0;
    private String label = "0%";
    // 滚动条内前景色圆角矩形四个边缘与滚动条矩形边缘的距离
    private int padding = 0;

    public GradientProgressBar(Context context) {
        this(context, null);
    }

    public GradientProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        invalidate();
    }

    /**
     * 设置当前进度值
     * @param progress 进度值
     */
    public void setProgress(int progress) {
        this.progress = progress;
        label = String.valueOf(progress) + "%";
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // For example, a height of 40 gives a padding of 10 on every side of the track.
        padding = this.getHeight() / 4;

        // 滚动条必定是一个角度为50的，
        // 计算滚动条末端的位置
        fillEnd = padding + Math.round((progress) * (getWidth() - padding * 2) / 100);

        // 创建一个最外面的圆角矩形，作为整个滚动条的背景
        paint.setColor(context.getResources().getColor(R.color.vs_progress_bg));
        paint.setStyle(Paint.Style.FILL);
        // The corner radius is a fixed 50 pixels whatever the view size.
        canvas.drawRoundRect(0, 0, this.getWidth(), this.getHeight(), 50, 50, paint);


        //再创建一个圆角矩形作为背景
        paint.setColor(context.getResources().getColor(R.color.vs_progress_content_bg));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(padding, padding, getWidth() - padding, getHeight() - padding, 50, 50, paint);

        // 创建最里面的进度条圆角矩形，它与最外面的矩形之间留有边距
        // 因为滚动条要比最外面的矩形小一圈
        if (fillEnd != 0) {
            paint.setColor(context.getResources().getColor(R.color.vs_progress_content));
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(padding, padding, fillEnd, getHeight() - padding, 50, 50, paint);
        }
    }
}
