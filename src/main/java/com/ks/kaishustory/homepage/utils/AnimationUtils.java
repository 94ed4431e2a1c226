/*
 * Fades a view in or out with a view animation and can report the end through ImageCallBack. The
 * two shorter overloads fill in the 1000 ms default and a null callback, then pass to the
 * four-argument method. That method picks an alpha range of 0 to 1 or 1 to 0 from the show flag.
 */
package com.ks.kaishustory.homepage.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class AnimationUtils {
    /**
     * Default fade length in milliseconds, used by both overloads that take no duration.
     */
    public static final int DEFALUT_ANIMATION_DURATION=1000;
    public static void changeAlpha(View view, final boolean show){
        changeAlpha(view, show, DEFALUT_ANIMATION_DURATION,null);
    }
    public static void changeAlpha(View view, final boolean show,ImageCallBack imageCallBack){
        changeAlpha(view, show,DEFALUT_ANIMATION_DURATION,imageCallBack);
    }
    public static void changeAlpha(View view, final boolean show,int duration,final ImageCallBack imageCallBack){
        // A null view returns at once, so the callback is not called either.
        if (view == null) {
            return;
        }
        if (show) {
            AlphaAnimation animation = new AlphaAnimation(0, 1);
            view.startAnimation(animation);
            animation.setFillBefore(true);
            animation.setDuration(duration);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (imageCallBack != null){
                        imageCallBack.finish();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } else {
            AlphaAnimation animation = new AlphaAnimation(1, 0);
            view.startAnimation(animation);
            // Fill-after holds the view at alpha 0 once the fade ends. The view's visibility
            // itself is not changed, so it still takes its layout space.
            animation.setFillAfter(true);
            animation.setDuration(duration);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (imageCallBack != null){
                        imageCallBack.finish();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }
    /**
     * Called once the fade finishes, whether the view was being shown or hidden.
     */
    public interface ImageCallBack{
        void finish();
    }
}
