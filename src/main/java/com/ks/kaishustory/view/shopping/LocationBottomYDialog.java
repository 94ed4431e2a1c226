/*
 * Bottom-sheet overlay that stacks a dim layer filling the container under a content view pinned
 * to the bottom edge. show fades the dim layer in while sliding the content up from one
 * content-height below its resting place, and dismiss reverses both; tapping the dim layer
 * dismisses. isAnimRunning drops show or dismiss calls while an animated transition is in
 * progress, and isHide records the settled state. Call setContentView and setDuration before show;
 * until setDuration is called the slide takes 0 ms while the dim fade keeps its own 100 ms
 * default.
 */
package com.ks.kaishustory.view.shopping;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;

public class LocationBottomYDialog extends FrameLayout {

    private BackgroundDimAnimView dimAnimView;
    private View view;

    private long duration;
    public LocationBottomYDialog(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public LocationBottomYDialog(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private boolean isAnimRunning;
    private boolean isHide = true;

    private OnDismissDialogListener onDismissDialogListener;

    private void init(Context context, AttributeSet attrs){
        dimAnimView = new BackgroundDimAnimView(context, attrs);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        dimAnimView.setLayoutParams(params);
        addView(dimAnimView);
        // INVISIBLE rather than GONE keeps the container in layout, so the content has a measured
        // height the slide animations can use; it also matches the initial isHide of true.
        setVisibility(INVISIBLE);
        VdsAgent.onSetViewVisibility(this, INVISIBLE);
        // The dim layer is added first, so it lies under the content and only receives taps
        // outside it.
        dimAnimView.setOnClickListener(v ->{
            VdsAgent.lambdaOnClick(v);
            dismiss();
        });
    }

    public LocationBottomYDialog setContentView(View view){
        if(view != null){
            // Removing the view first lets the same view be passed again without addView throwing
            // because it already has this parent.
            removeView(view);
            this.view = view;
            this.view.setFocusable(true);
            this.view.setFocusableInTouchMode(true);
            // A clickable content view consumes its own taps, so touches on it do not reach the
            // dim layer and close the sheet.
            this.view.setClickable(true);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM;
            this.view.setLayoutParams(params);
            addView(view);

        }
        return this;
    }

    /**
     * One value drives both the slide and the dim fade so they finish together.
     */
    public LocationBottomYDialog setDuration(long duration){
        this.duration = duration;
        dimAnimView.setDuration(duration);
        return this;
    }

    public boolean isHide() {
        return isHide;
    }

    public void show(){
        if(isAnimRunning) return;
        isAnimRunning = true;
        dimAnimView.showBackgroundAnim();
        if(view == null) return;
        // For example, content measured at 600 px starts 600 px lower, just below the bottom edge,
        // and slides to 0; an unmeasured view has height 0 and does not move.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view,"translationY", view.getMeasuredHeight(), 0f)
                .setDuration(duration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The container becomes visible only once the slide starts, so the content never
                // flashes at its resting position.
                setVisibility(VISIBLE);
                VdsAgent.onSetViewVisibility(LocationBottomYDialog.this, VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isAnimRunning = false;
                isHide = false;
            }
        });

        animator.start();
    }

    public void show(boolean showAnim){
        if(!showAnim){
            // Resets any leftover offset from an earlier animated dismiss; the dim layer still
            // fades in over its duration.
            if(view != null) view.setTranslationY(0f);
            dimAnimView.showBackgroundAnim();
            setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(this, VISIBLE);
            isHide = false;
            return;
        }
        show();
    }

    public void dismiss(boolean showAnim){
        // Hides at once without touching the dim alpha; the next show fades it from 0 regardless.
        if(!showAnim){
            setVisibility(INVISIBLE);
            VdsAgent.onSetViewVisibility(this, INVISIBLE);
            if(onDismissDialogListener != null) onDismissDialogListener.onDismiss();
            isHide = true;
            return;
        }
        dismiss();
    }

    public void dismiss(){
        if(isAnimRunning) return;
        // The listener runs before the exit animation starts, not after it ends.
        if(onDismissDialogListener != null) onDismissDialogListener.onDismiss();
        isAnimRunning = true;
        dimAnimView.hideBackgroundAnim();
        if(view == null) return;
        ObjectAnimator animator = ObjectAnimator.ofFloat(view,"translationY", 0f, view.getMeasuredHeight()).setDuration(duration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Hiding waits for the slide to finish so the content stays visible while it
                // leaves.
                setVisibility(INVISIBLE);
                VdsAgent.onSetViewVisibility(LocationBottomYDialog.this, INVISIBLE);
                isAnimRunning = false;
                isHide = true;
            }
        });
        animator.start();
    }

    public void setOnDismissDialogListener(OnDismissDialogListener onDismissDialogListener) {
        this.onDismissDialogListener = onDismissDialogListener;
    }

    /**
     * Invoked by both dismiss paths, and only when a dismiss is actually carried out.
     */
    public interface OnDismissDialogListener{
        void onDismiss();
    }
}
