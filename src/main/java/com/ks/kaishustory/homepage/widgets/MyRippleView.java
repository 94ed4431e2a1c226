/*
 * Draws a disc in the middle of the view and turns touches on it into listener callbacks. A press
 * inside the disc posts a delayed message. If the finger is still down when that message arrives,
 * the handler reports a long touch and starts the expanding ripples. Hit-testing uses the centre
 * and two regions built in onSizeChanged: the disc itself, and an arc-shaped band above it that
 * the move handler treats as the cancel zone. The ripple animation and the loading ring each call
 * invalidate from inside their own drawing, so each keeps animating until its flag is cleared.
 */
package com.ks.kaishustory.homepage.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.SweepGradient;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class MyRippleView extends View {
    public static final int mDefauColor = Color.parseColor("#60AAAAFF");

    /**
     * One ripple cycle spans mRippleLoopTime steps of the frame counter, and MAX_RIPPLE rings
     * share that cycle at staggered phases.
     */
    private int mRippleLoopTime = 3000, MAX_RIPPLE = 4;

    private int timer = 30;//时间累计  每30毫秒，生成一个帧
    private int centerX, centerY;//圆心坐标
    private boolean isAnimRunning = false;
    private Paint mPaint, mPaintRipple, mPaintMark;
    private int maxRidues;//最大扩散圆半径
    float thumR; //扩散圆半径
    int converAngle;//梯度到透明的角度
    private long mInterverValue;//每遍增加的半径大小
    private List<Ripple> ripples;//内部类存储的各条涟漪

    private int mDiscRadius;//中心圆盘半径


    Region center, up;
    Path center_p, up_p;

    /**
     * Zone codes for touch tracking, where -1 in the flags means no zone. touchFlag is where the
     * press began, currentFlag is where the finger is now, and preTouchFlag is the zone last
     * reported to the listener.
     */
    int CENTER = 0, UP = 1, OTHER = 2;

    int touchFlag = -1, currentFlag = -1, preTouchFlag = -1;

    public interface RippleListener {
        boolean isEnabled();
        void onDown();

        void onUp();

        void moToCancelRegion();

        void moToUnCancelRegion();

        void onCancel();

        void onLongTouch();
    }

    RippleListener mListener = null;

    private final int LONG_CLICK_MSG = 0;
    private long RIPPLE_TRIGGER_TIME = 500;//长按触发扩散时间
    private long downTime;
    /**
     * Bound to the looper of the thread that creates the view, so the delayed long-press message
     * is handled there; it reports the long touch, then starts the ripples.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == LONG_CLICK_MSG) {
                if (mListener != null) {
                    mListener.onLongTouch();
                }
                startAnim();
            }
        }
    };

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2;
        centerY = h / 2;
        maxRidues = centerX > centerY ? centerY : centerX;
        // With a 600x600 view and a 150 px disc, maxRidues is 300 and the step is (300-150)/4 = 37
        // by integer division, so the outer radius becomes 337.
        mInterverValue = (maxRidues - mDiscRadius) / MAX_RIPPLE;
        maxRidues += mInterverValue;

        Region globalRegion = new Region(-w, -h, w, h);
        // Paths are cleared first, so a second size change replaces the old circle and arc.
        center_p.reset();
        center_p.addCircle(centerX, centerY, mDiscRadius, Path.Direction.CW);
        center.setPath(center_p, globalRegion);

        RectF bigCircle = new RectF(centerX - maxRidues, centerY - maxRidues,
                centerX + maxRidues, centerY + maxRidues);
        RectF smallCircle = new RectF(centerX - mDiscRadius, centerY - mDiscRadius,
                centerX + mDiscRadius, centerY + mDiscRadius);
        up_p.reset();
        // Android measures angles from the positive x axis turning toward positive y, so 270 is
        // straight up. The path runs along the outer circle from 230 to 314 degrees, then back
        // along the disc edge from 310 to 230; closing it gives the band above the disc.
        up_p.addArc(bigCircle, 230, 84);
        up_p.arcTo(smallCircle, 310, -80);
        up_p.close();
        up.setPath(up_p, globalRegion);

        // The division is done in integers before the result is stored as a float; onDraw places
        // its marks at multiples of this spacing.
        mMarkInterver = (maxRidues - mDiscRadius) / 20;

        rectF = new RectF();
        rectF.left = centerX - mDiscRadius + 30; // 左上角的x
        rectF.top = centerY - mDiscRadius + 30; // 左上角的y
        rectF.right = centerX + mDiscRadius - 30; // 右下角的x
        rectF.bottom = centerY + mDiscRadius - 30; // 右下角的y
        // The gradient sweeps around the centre, so rotating the canvas in drawLoading spins its
        // coloured part around the ring.
        progressSweepGradient = new SweepGradient(centerX, centerY, progressColors, null);
        mPaintLoading.setShader(progressSweepGradient);
    }

    public MyRippleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Field initializers such as progressColors and mStrokeWidth have already run at this
        // point, so init can read them.
        init(context);
    }

    public MyRippleView(Context context) {
        this(context, null);
    }

    public MyRippleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        mDiscRadius = ScreenUtil.dp2px(50);

        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaint.setColor(getResources().getColor(R.color.colorYellow));
        mPaint.setStrokeCap(Paint.Cap.SQUARE);

        mPaintRipple = new Paint();
        mPaintRipple.setStyle(Paint.Style.FILL);
        mPaintRipple.setAntiAlias(true);
        mPaintRipple.setColor(getResources().getColor(R.color.colorYellow));
        mPaintRipple.setStrokeCap(Paint.Cap.SQUARE);


        mPaintMark = new Paint();
        mPaintMark.setStyle(Paint.Style.STROKE);
        mPaintMark.setAntiAlias(true);
        mPaintMark.setColor(getResources().getColor(R.color.color_eaeaea));
        mPaintMark.setStrokeCap(Paint.Cap.SQUARE);
        mPaintMark.setStrokeWidth(3f);


        resetRipples();

        center_p = new Path();
        center = new Region();
        up_p = new Path();
        up = new Region();



        // This paint must exist before onSizeChanged, which attaches the gradient shader to it;
        // the shader then takes over from the colour set here.
        mPaintLoading = new Paint();
        mPaintLoading.setAntiAlias(true);// 设置防锯齿
        mPaintLoading.setStrokeWidth(mStrokeWidth);// 圆弧宽度
        mPaintLoading.setStrokeCap(Paint.Cap.ROUND);
        mPaintLoading.setStyle(Paint.Style.STROKE);// 空心圆环
        mPaintLoading.setColor(progressColors[7]);// 设置进度的颜色
    }

    public void stopAnim() {
        // onDraw stops requesting frames once this is false, so the ripple loop ends after the
        // next draw.
        isAnimRunning = false;
    }

    private void resetRipples() {
        if (ripples == null) {
            ripples = new ArrayList<>();
        } else {
            ripples.clear();
        }

        // 各条涟漪的起始时间错开，均匀分布在一个循环周期内
        for (int i = 0; i < MAX_RIPPLE; i++) {
            // With 3000 and 4, the start phases are 0, -750, -1500 and -2250. Java's remainder
            // keeps the sign, so a negative phase stays hidden until enough frames lift it above
            // zero.
            ripples.add(new Ripple(-i * mRippleLoopTime / MAX_RIPPLE));
        }
    }

    public void startAnim() {
        isAnimRunning = true;
        invalidate();
    }

    float r;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //绘制外围刻度线
        if (!isAnimRunning) {
            // Only rings 5, 10 and 15 are drawn, at alpha 170, 120 and 70.
            for (int i = 0; i < 20; i++) {
                if (i == 5 || i == 10 || i == 15) {
                    mPaintMark.setAlpha(220 - i * 10);
                    canvas.drawCircle(centerX, centerY, mDiscRadius + i * mMarkInterver, mPaintMark);
                }
            }
        }
        if (isAnimRunning) {
            canvas.save();
            for (int i = 0; i < ripples.size(); i++) {
                // Each frame advances every ripple by timer (30) and wraps it at mRippleLoopTime,
                // so the phase counts frames drawn, not elapsed time.
                ripples.get(i).currentValue += timer;
                ripples.get(i).currentValue = ripples.get(i).currentValue % mRippleLoopTime;
                if (ripples.get(i).currentValue > 0) {
                    //不透明度
                    int alpha = 255 - ripples.get(i).currentValue * 255 / mRippleLoopTime;
                    mPaintRipple.setAlpha(alpha);
                    converAngle = 180 * alpha / 255;
                    //半径
                    r = mDiscRadius + (float) ripples.get(i).currentValue / mRippleLoopTime * (maxRidues - mDiscRadius);
                    // At alpha 128, converAngle is 180*128/255 = 90 and sin(90°) is 1, so thumR
                    // equals r. At the start and end of the cycle the angle is 180 or 0, which
                    // gives 7r/8.
                    thumR = (float) ((7 * r / 8.0F) + (r * Math.sin(2 * Math.PI * converAngle / 360) / 8));
                    canvas.drawCircle(centerX, centerY, thumR, mPaintRipple);
                }
            }
            canvas.restore();
            // Requesting the next frame here is what keeps the ripples moving.
            invalidate();
        }

        if (isLoading) {
            drawLoading(canvas);
        }

        // Drawn last, so the disc hides any ripple fill that lies inside its radius.
        canvas.drawCircle(centerX, centerY, mDiscRadius, mPaint);
    }


    private boolean isLoading;//是否在loading

    public void beginLoading() {
        isLoading = true;
        // Restarts the ring's rotation from its starting angle.
        mCurrent = 0;
        invalidate();
    }

    public void stopLoading() {
        isLoading = false;
    }

    private float sweepAngle = 180;// 扇形所略过的度数
    private int mStrokeWidth = 10;// 圆环的宽度
    private int mCurrent = 0;// 当前进度
    private int mPiece = 5;// 每次绘制完成后增加的旋转度数
    private int[] progressColors = new int[]{Color.parseColor("#00ffac2d"), Color.parseColor("#00ffac2d"),
            Color.parseColor("#00ffac2d"), Color.parseColor("#00ffac2d"), Color.parseColor("#00ffac2d"),Color.parseColor("#00ffac2d"),
            Color.parseColor("#80ffac2d"),Color.parseColor("#ffac2d")};
    private Paint mPaintLoading;

    RectF rectF;
    private SweepGradient progressSweepGradient;

    float mMarkInterver;

    private void drawLoading(Canvas canvas) {
            canvas.save();
            // The extra 270 degrees turns the gradient's start toward the top. Each frame adds
            // mPiece (5) degrees, so one full turn takes 72 frames.
            canvas.rotate(mCurrent % 360 + 270, centerX, centerY);
            // The ring sits 20 px outside the disc edge.
            canvas.drawCircle(centerX, centerY, mDiscRadius + 20, mPaintLoading);
            canvas.restore();
            mCurrent += mPiece;
            invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Presses outside the disc are ignored but still consumed, because the method
                // always returns true.
                if (center.contains(x, y)) {
                    // While isFirstTouch is true, a disc press needs a listener that reports
                    // itself enabled; releasing a disc press or a cancel sets the flag back to
                    // true.
                    if (isFirstTouch) {
                        if (mListener == null) return true;
                        if (!mListener.isEnabled()) return true;
                        isFirstTouch = false;
                    }
                    downTime = System.currentTimeMillis();
                    // The long-press message fires after RIPPLE_TRIGGER_TIME (500 ms) unless a
                    // quick release removes it.
                    handler.sendEmptyMessageDelayed(LONG_CLICK_MSG, RIPPLE_TRIGGER_TIME);
                    if (mListener != null) {
                        mListener.onDown();
                    }
                    touchFlag = CENTER;
                    currentFlag = touchFlag;
                    preTouchFlag = currentFlag;
                }
                break;
            case MotionEvent.ACTION_UP:
                // After the delay has passed, the message has already been handled, so nothing is
                // left to remove.
                if((System.currentTimeMillis() - downTime) < RIPPLE_TRIGGER_TIME) {
                    handler.removeMessages(LONG_CLICK_MSG);
                }
                isAnimRunning = false;
                resetRipples();

                // Every release stops and resets the ripples, but callbacks fire only for gestures
                // that began on the disc.
                if (touchFlag != CENTER) break;
                touchFlag = -1;
                // Releasing while the band above the disc is the current zone counts as a cancel.
                // Anywhere else, including outside both regions, counts as a normal release.
                if (currentFlag == UP) {
                    if (mListener != null) {
                        mListener.onCancel();
                    }
                } else {
                    if (mListener != null) {
                        mListener.onUp();
                    }
                }
                isFirstTouch = true;
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel clears the zone state, drops any queued long press and stops the ripples,
                // but sends no listener callback.
                handler.removeMessages(LONG_CLICK_MSG);
                isAnimRunning = false;
                resetRipples();
                preTouchFlag = -1;
                currentFlag = -1;
                touchFlag = -1;
                isFirstTouch = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (center.contains((int) event.getX(), (int) event.getY())) {
                    currentFlag = CENTER;
                } else if (up.contains(x, y)) {
                    currentFlag = UP;
                } else {
                    currentFlag = OTHER;
                }
                // preTouchFlag changes only when the finger enters or leaves the band, so each
                // crossing gives exactly one callback. Moving between the disc and the outer area
                // reports nothing.
                if (preTouchFlag != currentFlag && currentFlag == UP) {
                    if (mListener != null) {
                        mListener.moToCancelRegion();
                    }
                    preTouchFlag = currentFlag;
                }

                if (preTouchFlag != currentFlag && preTouchFlag == UP) {
                    if (mListener != null) {
                        mListener.moToUnCancelRegion();
                    }
                    preTouchFlag = currentFlag;
                }
                break;

        }

        return true;
    }

    /**
     * 是否是第一次触发 会出现传递过来的enable为false但是touch能处理
     */
    private boolean isFirstTouch = true;

    public void setListener(RippleListener mListener) {
        this.mListener = mListener;
    }

    class Ripple {
        /**
         * Phase within the loop; it stays negative while the ripple waits to start.
         */
        int currentValue;

        public Ripple(int currentValue) {
            this.currentValue = currentValue;
        }
    }

    private boolean isEnabled = true;

    @Override
    public boolean isEnabled() {
        // Returns this class's own flag; the View implementation is not consulted.
        return isEnabled;
    }

    @Override
    public void setEnabled(boolean
                                   isEnabled) {
        // Stores the flag only here, without calling the View implementation.
        this.isEnabled = isEnabled;
    }
}
