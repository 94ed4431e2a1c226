// Stand-in for ENViews' ENPlayView (moe.codeest.enviews): not served by Maven Central (JCenter only).
package moe.codeest.enviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/** A round play/pause button: play() shows the pause bars, pause() the play triangle. */
public class ENPlayView extends View {
    public static final int STATE_PLAY = 0;
    public static final int STATE_PAUSE = 1;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private int mCurrentState = STATE_PAUSE;

    public ENPlayView(Context context) {
        this(context, null);
    }

    public ENPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(cx, cy) - mPaint.getStrokeWidth();
        if (r <= 0) {
            return;
        }
        canvas.drawCircle(cx, cy, r, mPaint);
        float s = r / 2.5f;
        mPath.reset();
        if (mCurrentState == STATE_PLAY) {
            mPath.moveTo(cx - s / 2, cy - s);
            mPath.lineTo(cx - s / 2, cy + s);
            mPath.moveTo(cx + s / 2, cy - s);
            mPath.lineTo(cx + s / 2, cy + s);
        } else {
            mPath.moveTo(cx - s / 2, cy - s);
            mPath.lineTo(cx + s, cy);
            mPath.lineTo(cx - s / 2, cy + s);
            mPath.close();
        }
        canvas.drawPath(mPath, mPaint);
    }

    public void play() {
        // The shape switches at once on the next draw, unlike the library's view, which animates
        // between the play and pause shapes.
        mCurrentState = STATE_PLAY;
        invalidate();
    }

    public void pause() {
        mCurrentState = STATE_PAUSE;
        invalidate();
    }

    public int getCurrentState() {
        return mCurrentState;
    }
}
