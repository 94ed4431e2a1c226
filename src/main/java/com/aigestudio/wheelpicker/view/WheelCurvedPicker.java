package com.aigestudio.wheelpicker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * A wheel whose rows shrink and fade towards the top and the bottom, as on a drum.
 */
public class WheelCurvedPicker extends WheelCrossPicker {

    public WheelCurvedPicker(Context context) {
        super(context);
    }

    public WheelCurvedPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawItem(Canvas canvas, String text, float x, float y, float ratio) {
        float scale = 1f - Math.min(1f, Math.abs(ratio)) * 0.3f;
        int alpha = paint.getAlpha();
        canvas.save();
        canvas.scale(1f, scale, x, y);
        paint.setAlpha((int) (alpha * scale));
        super.drawItem(canvas, text, x, y, ratio);
        paint.setAlpha(alpha);
        canvas.restore();
    }
}
