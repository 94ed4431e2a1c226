// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library, 2.x): not served by Maven Central (JitPack only).
package com.chad.library.adapter.base.loadmore;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * The load-more footer: one layout with a loading, a fail, an end and (in this variant) an
 * "expect more" view; the status picks which one shows.
 */
public abstract class LoadMoreView {
    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;
    public static final int STATUS_EXPECT_MORE = 5;

    private int mLoadMoreStatus = STATUS_DEFAULT;
    private boolean mLoadMoreEndGone = false;

    public void setLoadMoreStatus(int loadMoreStatus) {
        this.mLoadMoreStatus = loadMoreStatus;
    }

    public int getLoadMoreStatus() {
        return mLoadMoreStatus;
    }

    public void convert(BaseViewHolder holder) {
        switch (mLoadMoreStatus) {
            case STATUS_LOADING:
                visibleLoading(holder, true);
                visibleLoadFail(holder, false);
                visibleLoadEnd(holder, false);
                visibleExpectMore(holder, false);
                break;
            case STATUS_FAIL:
                visibleLoading(holder, false);
                visibleLoadFail(holder, true);
                visibleLoadEnd(holder, false);
                visibleExpectMore(holder, false);
                break;
            case STATUS_END:
                visibleLoading(holder, false);
                visibleLoadFail(holder, false);
                visibleLoadEnd(holder, true);
                visibleExpectMore(holder, false);
                break;
            case STATUS_EXPECT_MORE:
                visibleLoading(holder, false);
                visibleLoadFail(holder, false);
                visibleLoadEnd(holder, false);
                visibleExpectMore(holder, true);
                break;
            default:
                visibleLoading(holder, false);
                visibleLoadFail(holder, false);
                visibleLoadEnd(holder, false);
                visibleExpectMore(holder, false);
                break;
        }
    }

    public void visibleLoading(BaseViewHolder holder, boolean visible) {
        show(holder, getLoadingViewId(), visible);
    }

    public void visibleLoadFail(BaseViewHolder holder, boolean visible) {
        show(holder, getLoadFailViewId(), visible);
    }

    public void visibleLoadEnd(BaseViewHolder holder, boolean visible) {
        show(holder, getLoadEndViewId(), visible);
    }

    public void visibleExpectMore(BaseViewHolder holder, boolean visible) {
        show(holder, getExpectMoreViewId(), visible);
    }

    private static void show(BaseViewHolder holder, int id, boolean visible) {
        // Skips an id of 0 and a view that is not found. The library's holder.setGone would fail
        // on a missing view, and the library checks for 0 only for the end view.
        if (id == 0) {
            return;
        }
        View view = holder.getView(id);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public final void setLoadMoreEndGone(boolean loadMoreEndGone) {
        this.mLoadMoreEndGone = loadMoreEndGone;
    }

    /** Whether the footer is taken away once everything is loaded. */
    public final boolean isLoadEndMoreGone() {
        return getLoadEndViewId() == 0 || isLoadEndGone();
    }

    public boolean isLoadEndGone() {
        return mLoadMoreEndGone;
    }

    /** The view shown by {@link com.chad.library.adapter.base.BaseQuickAdapter#loadExpectMore()}; 0: none. */
    public int getExpectMoreViewId() {
        return 0;
    }

    public abstract int getLayoutId();

    protected abstract int getLoadingViewId();

    protected abstract int getLoadFailViewId();

    protected abstract int getLoadEndViewId();
}
