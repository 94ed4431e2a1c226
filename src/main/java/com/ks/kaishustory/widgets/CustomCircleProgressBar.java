package com.ks.kaishustory.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress ring: progress out of duration, drawn clockwise from the top.
 */
public class CustomCircleProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private long progress;
    private long duration;

    public CustomCircleProgressBar(Context context) {
        this(context, null);
    }

    public CustomCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.parseColor("#FF6A3C"));
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setDuration(int duration) {
        this.duration = duration;
        invalidate();
    }

    public void refreshProgress(long progress, long duration) {
        this.progress = progress;
        this.duration = duration;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (duration <= 0) {
            return;
        }
        float half = paint.getStrokeWidth() / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        float sweep = 360f * Math.min(progress, duration) / duration;
        canvas.drawArc(oval, -90, sweep, false, paint);
    }
}
