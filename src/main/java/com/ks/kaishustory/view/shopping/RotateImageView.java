/*
 * Rotates an image half a turn with a bouncing ease over 300 ms: open turns it from 0 to -180
 * degrees, and close turns it back. Both always start from fixed angles, so calling open twice
 * snaps the image to 0 before it turns again.
 */
package com.ks.kaishustory.view.shopping;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.BounceInterpolator;

public class RotateImageView extends AppCompatImageView {

    public RotateImageView(Context context) {
        super(context);
    }

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Set while either rotation runs. open and close return at once while it is true, and the end
     * listener clears it, so a second call cannot start a turn over a running one.
     */
    private boolean isAnimRunning;

    public void open(){
        if(isAnimRunning) return;
        isAnimRunning = true;
        ObjectAnimator animator = ObjectAnimator.ofFloat(this,"rotation", 0, -180);
        animator.setDuration(300).setInterpolator(new BounceInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isAnimRunning = false;
            }
        });
        animator.start();
    }

    public void close(){
        if(isAnimRunning) return;
        isAnimRunning = true;
        ObjectAnimator animator = ObjectAnimator.ofFloat(this,"rotation", -180, 0);
        animator.setDuration(300).setInterpolator(new BounceInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isAnimRunning = false;
            }
        });
        animator.start();
    }

}
