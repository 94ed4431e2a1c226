/*
 * Load-more footer for a list adapter: it names its footer layout and the ids of the loading,
 * failed and end views, and plays a frame animation while a page loads. It returns zero for the
 * expect-more view id, and the end view is never reported as hidden.
 */
package com.ks.kaishustory.view;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.ks.ks_base.R;

public final class KSLoadMoreViewYouxuan extends LoadMoreView {

    private AnimationDrawable animationDrawable;

    @Override
    public void visibleLoading(BaseViewHolder helper, boolean isLoading) {
        // Without this image only the superclass toggle runs. The cast below needs the resource to
        // be an animation list, and swapping in the still first frame is what halts it, since
        // clearAnimation does not stop a drawable.
        ImageView iv_anim_loading = helper.getView(R.id.iv_anim_loading);
        if (iv_anim_loading != null) {
            if (isLoading) {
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
        return R.layout.quick_view_load_more_youxuan;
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
