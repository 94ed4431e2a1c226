// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout): not served by Maven Central (JCenter only).
package com.lcodecore.tkrefreshlayout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lcodecore.tkrefreshlayout.IHeaderView;
import com.lcodecore.tkrefreshlayout.OnAnimEndListener;
import com.lcodecore.tkrefreshlayout.utils.DensityUtil;

/** The default refresh header: a spinner that turns with the pull and spins while refreshing. */
public class TwinkingFreshLayout extends FrameLayout implements IHeaderView {
    private final ProgressBar progress;

    public TwinkingFreshLayout(Context context) {
        this(context, null);
    }

    public TwinkingFreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwinkingFreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        progress = new ProgressBar(context);
        int size = DensityUtil.dp2px(context, 28);
        LayoutParams lp = new LayoutParams(size, size, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        lp.bottomMargin = DensityUtil.dp2px(context, 16);
        addView(progress, lp);
        reset();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingDown(float fraction, float maxHeadHeight, float headHeight) {
        progress.setVisibility(VISIBLE);
        progress.setRotation(fraction * 360f);
    }

    @Override
    public void onPullReleasing(float fraction, float maxHeadHeight, float headHeight) {
        progress.setRotation(fraction * 360f);
    }

    @Override
    public void startAnim(float maxHeadHeight, float headHeight) {
        progress.setVisibility(VISIBLE);
    }

    @Override
    public void onFinish(OnAnimEndListener animEndListener) {
        animEndListener.onAnimEnd();
    }

    @Override
    public void reset() {
        progress.setVisibility(INVISIBLE);
        progress.setRotation(0f);
    }
}
