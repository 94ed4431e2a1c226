/*
 * Shows a waiting screen while the connection is made. Each time the page becomes visible, a
 * progress bar animates toward 100 over 30 seconds but is held at 90, and a 75-second countdown
 * starts that calls the delegate's onTimeOut when it finishes. Becoming invisible cancels the
 * countdown, any pending delayed start and the animator, and resets the bar to 0. The timer is
 * created lazily and reused; onDestroyView cancels and discards it.
 */
package com.ks.kaishustory.pages.robot.netdeploy;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.base.RobotAbstractFatherFragment;
import com.ks.kaishustory.storymachine.R;

@SuppressLint("ValidFragment")
public class NetDepStepThreePlusFragment extends RobotAbstractFatherFragment {
    /**
     * Created on the fragment's thread and used to delay the animator start; onInvisible removes
     * all of its pending posts.
     */
    private Handler mHander = new Handler();
    private ValueAnimator mAnimator;
    private ProgressBar mProgressbar;
    //设置代理对象
    private StepThreePlusFragmentDelegate delegate;
    private CountDownTimer mDownTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.robot_netdep_stepthree_plus_fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    protected void onVisible() {
        // An end value of 100 with the cap at 90 means the bar stops at 90 before the 30 seconds
        // end.
        setAnimation(100);
        // start on the reused timer counts again from the full 75 seconds.
        getBindTimerInstance().start();
    }

    protected void onInvisible() {
        if (mDownTimer != null) {
            // The getter is used only when a timer already exists, so hiding before the first show
            // does not create one.
            getBindTimerInstance().cancel();
        }
        mHander.removeCallbacksAndMessages(null);
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if(mProgressbar != null) {
            // Resets the bar so the next show starts from 0; the animator is cancelled above.
            mProgressbar.setProgress(0);
        }
    }

    private CountDownTimer getBindTimerInstance() {
        if (mDownTimer == null) {
            // 75 seconds in total with one-second ticks; only the finish callback does anything.
            mDownTimer = new CountDownTimer(75 * 1000, 1 * 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    if (delegate != null) {
                        delegate.onTimeOut();
                    }
                }
            };
        }
        return mDownTimer;
    }

    @Override
    protected void initView(View view) {
        SimpleDraweeView pressImage = (SimpleDraweeView) view.findViewById(R.id.robot_net_connect_acpic);
        Uri uri = Uri.parse("res://com.ks.kaishustory/" + R.drawable.robot_wifi_connecting_icon);
        DraweeController mDraweeController = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                //设置自动播放
                .setAutoPlayAnimations(true)
                .build();
        pressImage.setController(mDraweeController);

        mProgressbar = (ProgressBar) view.findViewById(R.id.stepthree_plus_progressbar);
    }

    private void setAnimation(final int endValue) {
        // The animator is built inside this runnable, so for the first 100 ms mAnimator is unset
        // and only the handler purge in onInvisible stops the start.
        mHander.postDelayed(new Runnable() {
            @Override
            public void run() {
                mAnimator = ValueAnimator.ofInt(0, endValue).setDuration(30 * 1000);
                // 进度最多停在90
                mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (int) animation.getAnimatedValue();
                        // For example, an animated value of 91 shows 90 and ends the animation, so
                        // the bar never passes 90.
                        if (value > 90) {
                            mProgressbar.setProgress(90);
                            mAnimator.cancel();
                        } else {
                            mProgressbar.setProgress(value);
                        }
                    }
                });
                mAnimator.start();
            }
        }, 100);
    }

    //设置代理，用于通信
    public void setDelegate(StepThreePlusFragmentDelegate dele) {
        delegate = dele;
    }

    @Override
    public void onDestroyView() {
        // Nulling the timer makes the next show build a fresh one.
        if(mDownTimer != null){
            mDownTimer.cancel();
            mDownTimer = null;
        }
       // The animator is cancelled and released only while it is still running.
       if(mAnimator != null && mAnimator.isRunning()){
           mAnimator.cancel();
           mAnimator = null;
       }
       super.onDestroyView();
    }

    /**
     * Implemented by the host to react when the 75-second wait ends.
     */
    public abstract static class StepThreePlusFragmentDelegate {
        public abstract void onTimeOut();
    }

    @Override
    protected String getUmengPageName() {
        return "设置听教机热点";
    }

    @Override
    public String getTitleStr() {
        return null;
    }
}
