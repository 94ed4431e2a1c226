/*
 * Full-size translucent black overlay that fades in and out by animating its own alpha.
 * showBackgroundAnim makes the view visible and then fades it from 0 to 1, while
 * hideBackgroundAnim only fades from 1 to 0 and leaves visibility to the caller.
 */
package com.ks.kaishustory.view.shopping;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;

public class BackgroundDimAnimView extends FrameLayout {

    /**
     * Length in milliseconds of both fades; 100 unless setDuration is called.
     */
    private long duration = 100L;

    public BackgroundDimAnimView(@NonNull Context context) {
        super(context);
        init();
    }

    public BackgroundDimAnimView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        // Semi-transparent black, so content underneath stays partly visible.
        setBackgroundColor(Color.parseColor("#50000000"));
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void showBackgroundAnim(){
        setVisibility(VISIBLE);
        VdsAgent.onSetViewVisibility(this, VISIBLE);
        ObjectAnimator.ofFloat(this,"alpha",0,1).setDuration(duration).start();
    }

    public void hideBackgroundAnim(){
        ObjectAnimator.ofFloat(this,"alpha",1,0).setDuration(duration).start();
    }
}
