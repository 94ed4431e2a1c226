/*
 * Draws a gray vertical line through the center and a filled yellow dot. While not paused, it also
 * draws three yellow rings that grow from the dot's radius to nearly half the view width and fade
 * as they grow. Three endless linear animators start after the first layout, 500 ms apart, and
 * write the ring radii that onDraw reads. bPaused, set directly or by a delayed Handler callback,
 * decides whether the rings are drawn at all.
 */
package com.ks.kaishustory.homepage.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.utils.ScreenUtil;

import java.util.ArrayList;

/**
 * 中心发散渐变圆
 **/
public class RadiationView extends View {

    /**
     * Stroke width in pixels for the center line, taken from 1 dp in the constructor and set again
     * on every draw.
     */
    int centerLineWidth = 0;
    /**
     * Starts true, so no rings are drawn until restart() or yesHepai() clears it; the animators
     * keep running either way.
     */
    boolean bPaused = true;
    /**
     * Created during construction, so its callbacks run on the looper of the thread that builds
     * the view.
     */
    Handler handler = new Handler();
    /**
     * One shared instance, posted with a 1000 ms delay, so yesHepai() can remove a pending one
     * before posting it again.
     */
    Runnable noHepaiRunnable = () -> bPaused = true;

    /**
     * Radius of the center dot and start radius of every ring; this 30 only seeds ringRadius1
     * before the constructor replaces pointR with 8 dp.
     */
    float pointR = 30;
    private ArrayList<Point> points = new ArrayList<>();

    //圆环半径
    float ringRadius1 = pointR;
    /**
     * Set while fields are initialized, before the constructor changes pointR, so this and
     * ringRadius3 hold 30 until their delayed animators begin.
     */
    float ringRadius2 = ringRadius1;
    float ringRadius3 = ringRadius1;

    int oldRingRadius1 = 0;
    int oldRingRadius2 = 0;
    int oldRingRadius3 = 0;

    //最大半径
    float maxR;

    //动画器
    ValueAnimator valueAnimator;
    ValueAnimator valueAnimator2;
    ValueAnimator valueAnimator3;

    //画笔
    private Paint mPaint = new Paint();
    private Paint mPaintRing;


    public RadiationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadiationView(Context context) {
        this(context, null);
    }

    /**
     * Sets up both paints and takes the dot radius from 8 dp, then posts startAnim() so it runs
     * after layout, when the measured width needed for maxR is known.
     */
    public RadiationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaint.setColor(getResources().getColor(R.color.colorYellow));
        mPaint.setStrokeCap(Paint.Cap.SQUARE);
        centerLineWidth = ScreenUtil.dp2px(1.0f);
        mPaint.setStrokeWidth(centerLineWidth);

        mPaintRing = new Paint();
        mPaintRing.setStyle(Paint.Style.FILL);
        mPaintRing.setAntiAlias(true);
        mPaintRing.setColor(getResources().getColor(R.color.colorYellow));
        mPaintRing.setStrokeCap(Paint.Cap.SQUARE);
        mPaintRing.setStrokeWidth(1.0f);// 暂定 目前的宽度

        pointR = ScreenUtil.dp2px(8.0f);

        post(() -> {
            // Rings stop 8 px inside half the view width; for example, a 300 px wide view gives
            // maxR = 142.
            maxR = (getMeasuredWidth() / 2f) - 8;
            startAnim();
        });
    }

    /**
     * Each animator sweeps from pointR to maxR over 1500 ms at constant speed and restarts
     * forever; assigning new animators here does not cancel any already held in these fields.
     */
    public void startAnim() {
        valueAnimator = ValueAnimator.ofFloat(pointR, maxR);
        valueAnimator.setDuration(1500);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setRepeatMode(ValueAnimator.RESTART);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);

        valueAnimator2 = ValueAnimator.ofFloat(pointR, maxR);
        valueAnimator2.setDuration(1500);
        valueAnimator2.setInterpolator(new LinearInterpolator());
        valueAnimator2.setRepeatMode(ValueAnimator.RESTART);
        valueAnimator2.setRepeatCount(ValueAnimator.INFINITE);

        valueAnimator3 = ValueAnimator.ofFloat(pointR, maxR);
        valueAnimator3.setDuration(1500);
        valueAnimator3.setInterpolator(new LinearInterpolator());
        valueAnimator3.setRepeatMode(ValueAnimator.RESTART);
        valueAnimator3.setRepeatCount(ValueAnimator.INFINITE);

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ringRadius1 = (float) animation.getAnimatedValue();
                // Only this listener invalidates, so the radii of rings 2 and 3 are picked up on
                // the redraw that ring 1 triggers each frame.
                invalidate();
            }
        });
        valueAnimator.start();

        valueAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ringRadius2 = (float) animation.getAnimatedValue();
            }
        });
        // Start delays of 0, 500 and 1000 ms against a 1500 ms cycle keep the rings a third of the
        // travel apart, so a new ring leaves the dot every 500 ms.
        valueAnimator2.setStartDelay(500);
        valueAnimator2.start();

        valueAnimator3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ringRadius3 = (float) animation.getAnimatedValue();
            }
        });
        valueAnimator3.setStartDelay(1000);
        valueAnimator3.start();
    }

    /**
     * 析构
     */
    public void stopOnDestroy() {
        // Only the first animator is null-checked; startAnim() assigns all three together, so they
        // are set or null as a group.
        if (valueAnimator != null) {
            valueAnimator.cancel();
            valueAnimator = null;
            valueAnimator2.cancel();
            valueAnimator2 = null;
            valueAnimator3.cancel();
            valueAnimator3 = null;
        }
    }

    /**
     * 暂停
     */
    public void pause() {
        // Rings vanish on the next redraw that the still-running first animator triggers.
        bPaused = true;
    }

    public void restart() {
        bPaused = false;
    }

    /**
     * While rings are showing, schedules them to hide after 1 s; repeated calls post more delayed
     * callbacks, each of which only sets bPaused to true.
     */
    public void noHepai() {
        if (!bPaused) {
            handler.postDelayed(noHepaiRunnable, 1000);
        }
    }

    /**
     * Shows the rings at once and arms a 1 s auto-hide after removing any pending one; while rings
     * already show, this does nothing, so it does not push back a pending hide.
     */
    public void yesHepai() {
        if (bPaused) {
            handler.removeCallbacks(noHepaiRunnable);
            bPaused = false;
            handler.postDelayed(noHepaiRunnable, 1000);
        }
    }

    /**
     * 绘制
     *
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int width = getMeasuredWidth();//画布最宽点
        int height = getMeasuredHeight();//画布最高点
        float halfW = width / 2f;//获取中心点
        float halfH = height / 2f;

        //绘制中心线
        mPaint.setStrokeWidth(centerLineWidth);
        // mPaint is shared by the line and the dot, so its color and style are set before each
        // use.
        mPaint.setColor(Color.parseColor("#E6E6E6"));
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawLine(halfW, 0, halfW, halfH * 2, mPaint);

        //中心点
        mPaint.setColor(getResources().getColor(R.color.colorYellow));
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(halfW, halfH, pointR, mPaint);

        //绘制圆环
        mPaintRing.setStyle(Paint.Style.STROKE);
        mPaintRing.setStrokeWidth(1.0f);

        // maxR stays 0 until the posted layout callback runs, so no ring is drawn before its end
        // radius is known.
        if (!bPaused && maxR > 0) {
            // Alpha falls linearly from 255 at pointR to 0 at maxR; for example, pointR 24, maxR
            // 144 and radius 84 give 255 - 0.5 * 255 = 127.5, truncated to 127.
            mPaintRing.setAlpha((int) (255 - ((ringRadius1 - pointR) / (maxR - pointR)) * 255));
            canvas.drawCircle(halfW, halfH, ringRadius1, mPaintRing);
            mPaintRing.setAlpha((int) (255 - ((ringRadius2 - pointR) / (maxR - pointR)) * 255));
            canvas.drawCircle(halfW, halfH, ringRadius2, mPaintRing);
            mPaintRing.setAlpha((int) (255 - ((ringRadius3 - pointR) / (maxR - pointR)) * 255));
            canvas.drawCircle(halfW, halfH, ringRadius3, mPaintRing);
        }


    }

}
