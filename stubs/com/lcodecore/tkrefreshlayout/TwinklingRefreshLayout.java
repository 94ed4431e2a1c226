// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout): not served by Maven Central (JCenter only).
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.lcodecore.tkrefreshlayout.utils.DensityUtil;

/**
 * Pull-to-refresh container: a header slot above one content child. Pulling the content down
 * (when it is scrolled to its top) shows the header; releasing past the header height refreshes
 * until finishRefreshing().
 */
public class TwinklingRefreshLayout extends FrameLayout {
    private final FrameLayout mHeadLayout;
    private IHeaderView mHeadView;
    private RefreshListenerAdapter refreshListener;
    private OnActionListener actionListener;
    private final float mHeadHeight;
    private final float mMaxHeadHeight;
    private final int touchSlop;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean enableOverScroll = true;
    private boolean overScrollRefreshShow = true;
    private boolean refreshing;
    private boolean loading;
    private boolean dragging;
    private float downY;
    private float offset;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHeadHeight = DensityUtil.dp2px(context, 80);
        mMaxHeadHeight = DensityUtil.dp2px(context, 150);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeadLayout = new FrameLayout(context);
        addView(mHeadLayout, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    /** The React Native list adds its content child later and then calls this. */
    public void finishInflateRN() {
        requestLayout();
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != mHeadLayout) {
                return getChildAt(i);
            }
        }
        return null;
    }

    public void setHeaderView(IHeaderView headerView) {
        if (headerView == null) {
            return;
        }
        mHeadLayout.removeAllViews();
        mHeadLayout.addView(headerView.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mHeadView = headerView;
    }

    public void setOnRefreshListener(RefreshListenerAdapter refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setOnActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setEnableRefresh(boolean enableRefresh) {
        this.enableRefresh = enableRefresh;
    }

    public void setEnableLoadmore(boolean enableLoadmore) {
        this.enableLoadmore = enableLoadmore;
    }

    /**
     * The flag is stored, but nothing in this stub reads it, so the library's over-scroll bounce
     * after a fling does not happen here.
     */
    public void setEnableOverScroll(boolean enableOverScroll) {
        this.enableOverScroll = enableOverScroll;
    }

    /**
     * Stored only: nothing in this stub reads the flag.
     */
    public void setOverScrollRefreshShow(boolean show) {
        this.overScrollRefreshShow = show;
    }

    public void startRefresh() {
        refreshing = true;
        // The header jumps straight to its height in this stub, whereas the library animates it
        // there.
        moveTo(mHeadHeight);
        if (mHeadView != null) {
            mHeadView.startAnim(mMaxHeadHeight, mHeadHeight);
        }
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    public void finishRefreshing() {
        refreshing = false;
        if (mHeadView == null) {
            moveTo(0);
            return;
        }
        mHeadView.onFinish(new OnAnimEndListener() {
            @Override
            public void onAnimEnd() {
                moveTo(0);
                if (mHeadView != null) {
                    mHeadView.reset();
                }
                if (refreshListener != null) {
                    refreshListener.onFinishRefresh();
                }
            }
        });
    }

    /**
     * In this stub only a direct call starts a load. It has no footer, and a pull up at the bottom
     * does nothing, whereas in the library that pull triggers onLoadMore.
     */
    public void startLoadMore() {
        if (!enableLoadmore || loading) {
            return;
        }
        loading = true;
        if (refreshListener != null) {
            refreshListener.onLoadMore(this);
        }
    }

    public void finishLoadmore() {
        loading = false;
        if (refreshListener != null) {
            refreshListener.onFinishLoadMore();
        }
    }

    private void moveTo(float y) {
        offset = y;
        mHeadLayout.getLayoutParams().height = (int) y;
        mHeadLayout.requestLayout();
        View content = content();
        if (content != null) {
            content.setTranslationY(y);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        if (!enableRefresh || refreshing || content == null || !isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - downY > touchSlop && !content.canScrollVertically(-1)) {
                    dragging = true;
                    if (actionListener != null) {
                        actionListener.onPullDown();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        float fraction;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float dy = Math.max(0f, Math.min((ev.getY() - downY) / 2f, mMaxHeadHeight));
                moveTo(dy);
                fraction = dy / mHeadHeight;
                if (mHeadView != null) {
                    mHeadView.onPullingDown(fraction, mMaxHeadHeight, mHeadHeight);
                }
                if (refreshListener != null) {
                    refreshListener.onPullingDown(this, fraction);
                }
                if (actionListener != null) {
                    actionListener.onPullingDown(fraction);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                fraction = offset / mHeadHeight;
                if (actionListener != null) {
                    actionListener.onPullRelease(fraction);
                    actionListener.onUp();
                }
                if (offset >= mHeadHeight) {
                    startRefresh();
                } else {
                    if (mHeadView != null) {
                        mHeadView.onPullReleasing(fraction, mMaxHeadHeight, mHeadHeight);
                        mHeadView.reset();
                    }
                    moveTo(0);
                }
                return true;
            default:
                return true;
        }
    }
}
