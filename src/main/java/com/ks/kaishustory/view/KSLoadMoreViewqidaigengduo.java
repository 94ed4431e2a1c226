/*
 * Load-more footer whose layout is quick_view_load_more_qidaigengduo; while a page loads it plays
 * the pull-up frame animation and afterwards shows its first frame. It returns zero for the
 * expect-more view id and false for hiding the end view.
 */
package com.ks.kaishustory.view;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.ks.ks_base.R;

public final class KSLoadMoreViewqidaigengduo extends LoadMoreView {

    private AnimationDrawable animationDrawable;

    @Override
    public void visibleLoading(BaseViewHolder helper, boolean isLoading) {
        ImageView iv_anim_loading = helper.getView(R.id.iv_anim_loading);
        // A layout lacking this image skips the animation and still gets the superclass visibility
        // toggle. Resetting to the still frame when not loading is what stops the animation.
        if (iv_anim_loading != null) {
            if (isLoading) {
                // Resets the remembered resource so setImageResource reloads the animation.
                iv_anim_loading.setImageDrawable(null);
                iv_anim_loading.setImageResource(R.drawable.anim_pull_up_load_loading_view);
                animationDrawable = (AnimationDrawable) iv_anim_loading.getDrawable();
                animationDrawable.start();
            } else {
                iv_anim_loading.clearAnimation();
                iv_anim_loading.setImageResource(R.drawable.footer_pull_up_load_loading_1);
            }
        }
        super.visibleLoading(helper, isLoading);
    }

    @Override
    public int getLayoutId() {
        return R.layout.quick_view_load_more_qidaigengduo;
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
        return false;
    }
}
