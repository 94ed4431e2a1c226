/*
 * An ImageView that shows one randomly chosen decoration image and flies it along a fourth-order
 * Bezier curve from a start point to an end point over two seconds, then removes itself from its
 * parent. Callers construct it with a star flag and an image group, set the start and end points
 * and optionally the control type, and then call startBeizerAnimation, which does nothing unless
 * both points are set. The control type and star flag pick three inner control points.
 * BezierEvaluator turns each animation fraction into a Point, and onAnimationUpdate moves the view
 * there. The view measures itself as a fixed square whatever its layout asks for.
 */
package com.ks.kaishustory.homepage.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.ks.kaishustory.homepage.R;

import java.util.Random;

/**
 * The view registers itself as the animator's update listener, so each animation frame arrives in
 * onAnimationUpdate below.
 */
public class NXHooldeView extends ImageView implements ValueAnimator.AnimatorUpdateListener {

    protected Context mContext;

    /**
     * SINGLE_TYPE to FIVE_TYPE name the five control-point layouts that startBeizerAnimation
     * chooses between by comparing them with mContorlType.
     */
    private final int SINGLE_TYPE=1;
    private final int DOUBLE_TYPE=2;
    private final int THREE_TYPE=3;
    private final int FOUR_TYPE=4;
    private final int FIVE_TYPE=5;
    /**
     * Multiplier used inside several control-point formulas. It stays 1 unless setContorlType
     * receives a value above 5.
     */
    private int normalChengNum =1;

    /**
     * Both points must be non-null before startBeizerAnimation runs. They become the animator's
     * start and end values.
     */
    protected Point startPosition, endPosition;

    public static final int VIEW_SIZE = 20;

    /**
     * Chooses between the two offset sets used in each control-type branch.
     */
    private boolean isStarType;

    private final int TYPE_FIRST_GROUP=0;
    private final int TYPE_SECONE_GROUP=1;
    private final int TYPE_THRID_GROUP=2;

    /**
     * Holds 1 to 5 to select a branch. Any other value matches no branch, so all three control
     * points stay at (0,0).
     */
    private int mContorlType;

    /**
     * Call this before startBeizerAnimation. For example, 7 sets normalChengNum to 3 and picks a
     * random type from 1 to 4 (nextInt(4)+1), so FIVE_TYPE is never picked on this path. Values of
     * 5 or less are stored as given and leave normalChengNum as it was.
     */
    public void setContorlType(int contorlType){
        if(contorlType>5){
            normalChengNum =(contorlType-4);
            mContorlType = new Random().nextInt(4)+1;
        }else{
            mContorlType = contorlType;
        }
    }

    /**
     * groupType 0 picks from the flower and star images, 1 from orange and kiwi, and any other
     * value from the ice-cream images. isStarType is assigned after the chained constructor, which
     * leaves mContorlType at SINGLE_TYPE.
     */
    public NXHooldeView(Context context, boolean isStarType, int groupType) {
        this(context, null);

        this.isStarType=isStarType;

        int[] flowerRes = {R.drawable.flower_01_2x,R.drawable.flower_02_2x,
                R.drawable.stars_01_2x,R.drawable.stars_02_2x,R.drawable.stars_03_2x,R.drawable.stars_04_2x,
                R.drawable.stars_05_2x, R.drawable.stars_06_2x};
        // The orange and ice-cream arrays repeat their four images so every array has the 8
        // entries that nextInt(8), giving 0 to 7, can index.
        int[] orangeRes = {R.drawable.orange_01_2x,R.drawable.orange_02_2x,R.drawable.kiwifruit_01_2x,R.drawable.kiwifruit_02_2x,
                R.drawable.orange_01_2x,R.drawable.orange_02_2x,R.drawable.kiwifruit_01_2x,R.drawable.kiwifruit_02_2x};
        int[] icecreamRes = {R.drawable.ice_cream_01_2x,R.drawable.ice_cream_02_2x,R.drawable.watermelon_ice_01_2x,R.drawable.watermelon_ice_02_2x,
                R.drawable.ice_cream_01_2x,R.drawable.ice_cream_02_2x,R.drawable.watermelon_ice_01_2x,R.drawable.watermelon_ice_02_2x};

        switch (groupType){
            case 0:
                int index = new Random().nextInt(8);
                setImageResource(flowerRes[index]);
                break;
            case 1:
                index = new Random().nextInt(8);
                setImageResource(orangeRes[index]);
                break;
            default:
                index = new Random().nextInt(8);
                setImageResource(icecreamRes[index]);
                break;
        }
    }

    public NXHooldeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 设置起始点
     */
    public void setStartPosition(Point position) {
        // Shifts the caller's own Point up 10 pixels and stores that same object, so passing one
        // Point twice shifts it twice.
        position.y = position.y-10;
        this.startPosition = position;
    }

    /**
     * 最终点
     */
    public void setEndPosition(Point endPosition) {
        this.endPosition = endPosition;
    }

    public NXHooldeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        mContorlType = SINGLE_TYPE;//default value.
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored. VIEW_SIZE of 20 dp at 480 dpi gives 20 × 3 = 60, a 60 by
        // 60 pixel view.
        int size = (int) convertDpToPixel(VIEW_SIZE,mContext);
        setMeasuredDimension(size
                , size);
    }



    public void startBeizerAnimation() {
        if (startPosition != null && endPosition != null) {

            // These (0,0) defaults are what the evaluator receives when mContorlType matches none
            // of the branches.
            Point zeiko1 = new Point(0,0);
            Point zeiko2 = new Point(0,0);
            Point zeiko3 = new Point(0,0);


            if(mContorlType == SINGLE_TYPE){

                if(isStarType){
                    zeiko1 = new Point((int)(startPosition.x-convertDpToPixel(150,mContext))
                            , (int)(startPosition.y-convertDpToPixel(100,mContext)));
                    // normalChengNum multiplies after the int cast, so it scales the whole
                    // coordinate. At 160 dpi with start x 100 and normalChengNum 2, x is (100 +
                    // 100) × 2 = 400.
                    zeiko2 =new Point(
                            (int)(startPosition.x+convertDpToPixel(100,mContext))*normalChengNum
                            ,(int)(startPosition.y-convertDpToPixel(50,mContext))*normalChengNum
                    );
                    // The y offset of 60 is in raw pixels, not dp, unlike the x offset.
                    zeiko3 =new Point(
                            (int)(endPosition.x-convertDpToPixel(100,mContext))
                            ,startPosition.y-60
                    );
                }else {
                    zeiko1 = new Point((int)(startPosition.x-convertDpToPixel(100,mContext))
                            , (int)(startPosition.y-convertDpToPixel(150,mContext)));
                    zeiko2 =new Point(
                            (int)(startPosition.x+convertDpToPixel(100,mContext))*normalChengNum
                            ,(int)(startPosition.y-convertDpToPixel(100,mContext))
                    );
                    zeiko3 =new Point(
                            (int)(endPosition.x-convertDpToPixel(200,mContext))
                            ,(int)(startPosition.y-convertDpToPixel(50,mContext))
                    );
                }

            }else if(mContorlType == DOUBLE_TYPE){
                // The x values -120 and -160 are absolute pixel positions, not offsets from the
                // start point.
                zeiko1 =    new Point(
                        isStarType?-120:-160,
                        isStarType?(int)(startPosition.y-convertDpToPixel(100,mContext))
                                :(int)(startPosition.y-convertDpToPixel(150,mContext))
                );
                zeiko2 =    new Point(
                        isStarType?(int)(startPosition.x+convertDpToPixel(100,mContext))
                                :(int)(startPosition.x+convertDpToPixel(120,mContext)),
                        isStarType?(int)(startPosition.y-convertDpToPixel(240,mContext))
                                :(int)(startPosition.y-convertDpToPixel(100,mContext))
                );
                zeiko3 =    new Point(
                        (int)(endPosition.x-convertDpToPixel(300,mContext))
                        ,isStarType?(int)(startPosition.y-convertDpToPixel(40,mContext))
                                :startPosition.y+60
                );
            }else if(mContorlType == THREE_TYPE){
                zeiko1 = new Point(
                        (int)(startPosition.x-convertDpToPixel(200,mContext))
                        , (int)(isStarType?(startPosition.y-convertDpToPixel(300,mContext))
                        :(startPosition.y-convertDpToPixel(100,mContext)))
                );

                zeiko2 = new Point(
                        (int)(startPosition.x+convertDpToPixel(50,mContext))
                        ,isStarType? (int)(startPosition.y-convertDpToPixel(50,mContext))
                        :startPosition.y-normalChengNum*30
                );

                // In the non-star case, x is normalChengNum × 300 absolute pixels, independent of
                // both end points.
                zeiko3 = new Point(
                        isStarType?
                                (int)(endPosition.x-convertDpToPixel(100,mContext))
                                :normalChengNum*300
                        , (int)(isStarType?(startPosition.y-convertDpToPixel(60,mContext))
                        :(startPosition.y-convertDpToPixel(80,mContext)))
                );
            }else if(mContorlType == FOUR_TYPE){

                zeiko1 = new Point(
                        (int)(isStarType?(startPosition.x-convertDpToPixel(180,mContext))
                                :(startPosition.x+convertDpToPixel(240,mContext))),
                        (int)(isStarType?(startPosition.y-convertDpToPixel(240,mContext))
                                :(startPosition.y-convertDpToPixel(150,mContext)))
                );
                zeiko2 = new Point(
                        ((int) (isStarType?startPosition.x+convertDpToPixel(30,mContext)
                                :(endPosition.x+convertDpToPixel(100,mContext)))),
                        (int)(endPosition.y-convertDpToPixel(200,mContext))-normalChengNum*20
                );
                // 200 / normalChengNum is integer division. With a multiplier of 3 it gives 66 dp,
                // not 66.67.
                zeiko3 = new Point(
                        ((int) (endPosition.x-convertDpToPixel(200/ normalChengNum,mContext))),
                        (int)(endPosition.y+convertDpToPixel(normalChengNum*30,mContext))
                );

            }else if(mContorlType == FIVE_TYPE){
                zeiko1 = new Point(
                        (int)(isStarType?startPosition.x-convertDpToPixel(200,mContext)
                        :startPosition.x-convertDpToPixel(100,mContext)),
                        (int)(isStarType?startPosition.y-convertDpToPixel(350,mContext)
                                :startPosition.y-convertDpToPixel(150,mContext))
                );

                zeiko2 = new Point(
                        (int) (startPosition.x+convertDpToPixel(100,mContext))*normalChengNum,
                        (int)(startPosition.y-convertDpToPixel(normalChengNum*60,mContext))
                );

                zeiko3 = new Point(
                        (int)(endPosition.x-convertDpToPixel(normalChengNum*300,mContext)),
                        isStarType?startPosition.y+normalChengNum*10
                                :(int)(startPosition.y+convertDpToPixel(normalChengNum*30,mContext))
                );

            }

            // The curve runs start, zeiko1, zeiko2, zeiko3, end: three inner control points
            // between the two end points.
            BezierEvaluator evaluator = new BezierEvaluator(zeiko1,zeiko2,zeiko3);

            // ofObject hands startPosition and endPosition to evaluate as its startValue and
            // endValue on every frame.
            ValueAnimator animator = ValueAnimator.ofObject(evaluator, startPosition, endPosition);
            animator.addUpdateListener(this);
            animator.setDuration(2000);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Removing the view when the flight ends means each instance animates only
                    // once.
                    super.onAnimationEnd(animation);
                    ((ViewGroup) getParent()).removeView(NXHooldeView.this);
                }
            });
            // With accelerate-decelerate, the fraction changes slowly near 0 and 1, so the view
            // eases out of the start and into the end of the curve.
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The Point comes from BezierEvaluator. setX and setY place the view's top-left corner in
        // its parent's coordinates.
        Point point = (Point) animation.getAnimatedValue();
        setX(point.x);
        setY(point.y);
        invalidate();
    }


    /**
     * 四阶贝塞尔曲线估值器
     */
    public class BezierEvaluator implements TypeEvaluator<Point> {
        /**
         * point2 to point4 are the inner control points. The outer points arrive as evaluate's
         * start and end values.
         */
        private Point point2;
        private Point point3;
        private Point point4;

        public BezierEvaluator(Point point2, Point point3, Point point4) {
            this.point2 = point2;
            this.point3 = point3;
            this.point4 = point4;
        }

        @Override
        public Point evaluate(float fraction, Point startValue, Point endValue) {
            Point resultPoint = new Point();
            float startX = startValue.x;
            float startY = startValue.y;
            float endX = endValue.x;
            float endY = endValue.y;
            // Quartic Bernstein weights (1-t)^4, 4t(1-t)^3, 6t²(1-t)², 4t³(1-t) and t^4 sum to 1,
            // so t=0 gives the start point and t=1 gives the end point. At t=0.5 the weights are
            // 1, 4, 6, 4 and 1 sixteenths. With start x 0, control x values 16, 32 and 16, and end
            // x 0, x is 4 + 12 + 4 = 20. The int cast truncates toward zero.
            resultPoint.x = (int) (startX * (1 - fraction) * (1 - fraction) * (1 - fraction) * (1 - fraction)
                    + 4 * fraction * (1 - fraction) * (1 - fraction) * (1 - fraction) * point2.x
                    + 6 * fraction * fraction * (1 - fraction) * (1 - fraction) * point3.x
                    + 4 * fraction * fraction * fraction * (1 - fraction) * point4.x
                    + endX * fraction * fraction * fraction * fraction);
            // Same formula as x, applied to the y coordinates.
            resultPoint.y = (int) (startY * (1 - fraction) * (1 - fraction) * (1 - fraction) * (1 - fraction)
                    + 4 * fraction * (1 - fraction) * (1 - fraction) * (1 - fraction) * point2.y
                    + 6 * fraction * fraction * (1 - fraction) * (1 - fraction) * point3.y
                    + 4 * fraction * fraction * fraction * (1 - fraction) * point4.y
                    + endY * fraction * fraction * fraction * fraction);

            return resultPoint;
        }
    }

    /**
     * Scales by densityDpi / 160, so 1 dp is 1 px at 160 dpi. At 480 dpi, 150 dp gives 450 px.
     */
    public static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return dp * (metrics.densityDpi / 160f);
    }

}
