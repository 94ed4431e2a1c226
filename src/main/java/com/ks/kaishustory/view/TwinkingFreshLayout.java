package com.ks.kaishustory.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.utils.ScreenUtil;
import com.lcodecore.tkrefreshlayout.IHeaderView;
import com.lcodecore.tkrefreshlayout.OnAnimEndListener;

/**
 * Pull-to-refresh header that scrubs frame images while dragging and plays a looping animation
 * while refreshing.
 */
public class TwinkingFreshLayout  extends FrameLayout implements IHeaderView {

    private ImageView mCircleView;
    private static final int MAX_ALPHA = 255;


    private boolean mIsBeingDragged = false;

    private AnimationDrawable animationDrawable;
    private String mCurrentDrawableName = "";
    public TwinkingFreshLayout(Context context) {
        this(context, null);
    }

    public TwinkingFreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwinkingFreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        createProgressView();
        // Enables custom child drawing order on this layout.
        ViewCompat.setChildrenDrawingOrderEnabled(this, true);
    }

    private void createProgressView() {
        mCircleView = new ImageView(getContext());

        LayoutParams params = new LayoutParams(
                ScreenUtil.dp2px(40), ScreenUtil.dp2px(40), Gravity.CENTER);
        mCircleView.setScaleType(ImageView.ScaleType.FIT_XY);
        mCircleView.setLayoutParams(params);
        addView(mCircleView);
    }

    /**
     * Show the loading animation drawable; the size argument is not used.
     */
    public void setSize(int size) {
        mCircleView.setImageDrawable(null);
        mCircleView.setImageResource(R.drawable.anim_loading_view);
    }

    @Override
    public void reset() {
        // Clearing the drawable also drops the reference to any running loading animation.
        mCircleView.clearAnimation();
        mCircleView.setVisibility(View.GONE);
        mCircleView.setImageDrawable(null);
    }


    /**
     * Remembers the name so later frame changes can skip reloading the same image.
     */
    public int getResource(String imageName) {
        mCurrentDrawableName = imageName;

        Context ctx = getContext();
        // Resolves the drawable by name at runtime; an unknown name yields 0.
        int resId = getResources().getIdentifier(imageName, "drawable", ctx.getPackageName());
        return resId;

    }

    @Override
    public void onPullingDown(float fraction, float maxHeadHeight, float headHeight) {
        if (mCircleView.getVisibility() != VISIBLE) {
            mCircleView.setVisibility(VISIBLE);
        }
        setAnimResourse(fraction);
        if (!mIsBeingDragged) {
            mIsBeingDragged = true;
        }

    }

    private void setAnimResourse(float fraction) {
        float realMul = 16.0f;
        // Fraction is clamped to 1 so over-pulling stays on the last frame.
        if(fraction>1.0f){
            fraction = 1.0f;
        }
        //按下拉比例选取帧 comp_00000 ~ comp_00016
        float percent = fraction * realMul;

        // Frame index is fraction*16 truncated, e.g. 0.5 gives comp_00008; the % 17 keeps it
        // within 0..16.
        String num="comp_000"+String.format("%02d", ((int) percent) % 17);

        // Only loads a new image when the frame name changes, avoiding a reload on every drag
        // event.
        if (mCurrentDrawableName != null && num != null && !mCurrentDrawableName.equals(num)) {
            mCircleView.setImageResource(getResource(num));
        }
    }

    @Override
    public void onPullReleasing(float fraction, float maxHeadHeight, float headHeight) {
        mIsBeingDragged = false;
    }

    @Override
    public void startAnim(float maxHeadHeight, float headHeight) {
        mCircleView.setVisibility(VISIBLE);
        mCircleView.setImageDrawable(null);
        mCircleView.setImageResource(R.drawable.anim_dropdown_refresh_loading_view);
        // Depends on the loading resource being an animation-list; another drawable type fails
        // this cast.
        animationDrawable = (AnimationDrawable) mCircleView.getDrawable();
        animationDrawable.start();
    }

    @Override
    public void onFinish(final OnAnimEndListener animEndListener) {

        // Animates to scale 1 and full alpha, then resets the view before notifying the listener
        // so the header is cleared when refresh ends.
        mCircleView.animate()
                .scaleX(1).scaleY(1).alpha(1)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        reset();
                        animEndListener.onAnimEnd();
                    }
                }).start();


    }

    @Override
    public View getView() {
        return this;
    }


}
