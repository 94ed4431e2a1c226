package com.aigestudio.wheelpicker.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Draws the decoration of a wheel's current row (lines, a band and the like).
 */
public abstract class AbstractWheelDecor {

    /**
     * @param canvas  the wheel's canvas
     * @param rectLast the area above the current row
     * @param rectNext the area below the current row
     * @param paint   a paint to draw with
     */
    public abstract void drawDecor(Canvas canvas, Rect rectLast, Rect rectNext, Paint paint);
}
