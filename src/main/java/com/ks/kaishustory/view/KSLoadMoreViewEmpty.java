/*
 * A load-more footer for the adapter library's LoadMoreView. It plays a frame animation while
 * loading and shows a still frame otherwise. It supplies its own layout and view ids, and hides
 * the load-end view.
 */
package com.ks.kaishustory.view;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.ks.ks_base.R;

public final class KSLoadMoreViewEmpty extends LoadMoreView {

    private AnimationDrawable animationDrawable;

    @Override
    public void visibleLoading(BaseViewHolder viewHolder, boolean visible) {
        ImageView loadingIm = viewHolder.getView(R.id.iv_anim_loading);
        if (null != loadingIm) {
            // When loading, the drawable from the animation resource is cast to AnimationDrawable
            // and started; the cast relies on that resource being an animation list.
            if (visible) {
                loadingIm.setImageDrawable(null);
                loadingIm.setImageResource(R.drawable.anim_pull_up_load_loading_view);
                animationDrawable = (AnimationDrawable) loadingIm.getDrawable();
                animationDrawable.start();
            } else {
                loadingIm.clearAnimation();
                // The still frame replaces the animated drawable.
                loadingIm.setImageResource(R.drawable.footer_pull_up_load_loading_1);
            }
        }
        // Super still toggles the loading view's visibility after the image is set.
        super.visibleLoading(viewHolder, visible);
    }

    @Override
    public int getLayoutId() {
        return R.layout.quick_view_load_more_empty;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }

    @Override
    public int getExpectMoreViewId() {
        return 0;
    }

    @Override
    public boolean isLoadEndGone() {
        // The load-end view stays gone instead of showing once no more data remains.
        return true;
    }

}
