/*
 * Load-more footer for a list adapter that shows a frame animation while a page loads and a still
 * frame otherwise. Unlike the footers that return zero, it reports an expect-more view id from its
 * own layout, and its end view is never reported as hidden.
 */
package com.ks.kaishustory.view;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.ks.ks_base.R;

public final class KSLoadMoreViewmeiyougengduo extends LoadMoreView {

    private AnimationDrawable animationDrawable;

    @Override
    public void visibleLoading(BaseViewHolder helper, boolean isLoading) {
        ImageView iv_anim_loading = helper.getView(R.id.iv_anim_loading);
        if (iv_anim_loading != null) {
            if (isLoading) {
                // Clearing the image first resets the view's remembered resource, so the next call
                // loads the animation anew instead of keeping a stopped one; the cast requires an
                // animation list.
                iv_anim_loading.setImageDrawable(null);
                iv_anim_loading.setImageResource(R.drawable.anim_pull_up_load_loading_view);
                animationDrawable = (AnimationDrawable) iv_anim_loading.getDrawable();
                animationDrawable.start();
            } else {
                // clearAnimation leaves the drawable running; the still frame that replaces it is
                // what stops the animation.
                iv_anim_loading.clearAnimation();
                iv_anim_loading.setImageResource(R.drawable.footer_pull_up_load_loading_1);
            }
        }
        super.visibleLoading(helper, isLoading);
    }

    @Override
    public int getLayoutId() {
        return R.layout.quick_view_load_more_meiyougengduo;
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
        return R.id.layout_expect_more;
    }

    @Override
    public boolean isLoadEndGone() {
        return false;
    }
}
