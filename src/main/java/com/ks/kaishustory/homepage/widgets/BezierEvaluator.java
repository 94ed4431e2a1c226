/*
 * Interpolates a point along a quadratic Bezier curve for a property animator, turning the
 * fraction into integer pixel coordinates.
 */
package com.ks.kaishustory.homepage.widgets;

import android.animation.TypeEvaluator;
import android.graphics.Point;

/**
 * Quadratic Bezier curve between the animator's start and end points through one control point.
 */
public class BezierEvaluator implements TypeEvaluator<Point> {
    private Point controlPoint;

    public BezierEvaluator(Point controlPoint) {
        this.controlPoint = controlPoint;
    }

    @Override
    public Point evaluate(float fraction, Point startValue, Point endValue) {
        // B(f) = (1-f)²·start + 2f(1-f)·control + f²·end; at f 0.5 the weights are 0.25, 0.5 and
        // 0.25. Results are truncated to int.
        float t = 1 - fraction;
        int x = (int) (t * t * startValue.x + 2 * fraction * t * controlPoint.x + fraction * fraction * endValue.x);
        int y = (int) (t * t * startValue.y + 2 * fraction * t * controlPoint.y + fraction * fraction * endValue.y);
        return new Point(x, y);
    }
}
