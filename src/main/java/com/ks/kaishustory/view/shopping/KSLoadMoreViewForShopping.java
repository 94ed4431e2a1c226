/*
 * Supplies the shopping list's load-more footer layout and its view IDs to the adapter library.
 * While loading, the footer image plays a frame animation; otherwise it shows a static frame.
 * isLoadEndGone returns false, so the load-end view is kept in place.
 */
package com.ks.kaishustory.view.shopping;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.example.physical_ecommerce.R;

public final class KSLoadMoreViewForShopping extends LoadMoreView {

   private AnimationDrawable animationDrawable;

   @Override
   public void visibleLoading(BaseViewHolder holder, boolean visible) {
      ImageView  ivLoading = holder.getView(R.id.iv_anim_loading);
      if (ivLoading != null) {
         if(visible) {
            ivLoading.setImageDrawable(null);
            ivLoading.setImageResource(R.drawable.anim_pull_up_load_loading_view);
            // The cast needs the resource to be a frame animation, and it is started by hand
            // because setting the drawable does not run its frames.
            animationDrawable = (AnimationDrawable) ivLoading.getDrawable();
            animationDrawable.start();
         }else {
            ivLoading.clearAnimation();
            ivLoading.setImageResource(R.drawable.footer_pull_up_load_loading_1);
         }
      }
      // The base class shows or hides the loading view itself, after the image has been set.
      super.visibleLoading(holder, visible);
   }

   @Override
   public int getLayoutId() {
      return R.layout.quick_view_load_more_for_shopping;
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
   public boolean isLoadEndGone(){
      return false;
   }
}
