/*
 * Shows a countdown as days, hours, minutes and seconds in four inflated child text views.
 * setRemainTime disposes any earlier timer, then starts an RxJava interval that ticks once a
 * second on the io scheduler and delivers each tick on the main thread. Each tick subtracts the
 * elapsed ticks from the total and splits the remainder into fields. Running out of time, a
 * sub-second input, or any error all fall back to setDefaultTimeUI. The subscription is exposed
 * through getObservable so the owner can dispose it.
 */
package com.ks.kaishustory.coursepage.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.coursepage.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class CampTimeTextView extends LinearLayout {

    private TextView dayTv;
    private TextView hourTv;
    private TextView minuteTv;
    private TextView secondTv;

    /**
     * The running countdown subscription, replaced on every setRemainTime call.
     */
    private Disposable mTimerObservable;

    public CampTimeTextView(Context context) {
        this(context, null);
    }

    /**
     * Inflates the layout and binds the four text views; every constructor does the same.
     */
    public CampTimeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.homecamp_time_textview, this, true);
        dayTv = findViewById(R.id.camp_time_daytv);
        hourTv = findViewById(R.id.camp_time_hourtv);
        minuteTv = findViewById(R.id.camp_time_minutetv);
        secondTv = findViewById(R.id.camp_time_secondtv);
    }

    public CampTimeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.homecamp_time_textview, this, true);
        dayTv = findViewById(R.id.camp_time_daytv);
        hourTv = findViewById(R.id.camp_time_hourtv);
        minuteTv = findViewById(R.id.camp_time_minutetv);
        secondTv = findViewById(R.id.camp_time_secondtv);
    }

    public void setRemainTime(final int totalDurationSeconds) {
        // Disposing first keeps a single timer writing to the views; otherwise two countdowns
        // would overwrite each other every second.
        if (mTimerObservable != null){
            mTimerObservable.dispose();
        }
        // Zero or negative durations show the zeroed display and start no timer.
        if (totalDurationSeconds < 1){
            setDefaultTimeUI();
            return;
        }
        // The zero initial delay makes tick 0 show the full duration at once; the interval never
        // completes, so ticks past the end keep reapplying the default UI until disposed.
        mTimerObservable = Observable.interval(0, 1, TimeUnit.SECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Long second) -> {
                    try {

                        // The tick value is the number of seconds elapsed since the subscription
                        // started.
                        long leftsecond = totalDurationSeconds - second;
                        if (leftsecond > 0){
                            // Example: 90061 s gives day 90061/3600/24 = 1, hour
                            // (90061−86400)/3600 = 1, minute (3661−3600)/60 = 1, second 1,
                            // displayed as 1天 01:01:01.
                            int day   = (int) ((leftsecond / 3600) / 24);
                            int hour   = (int) ((leftsecond - (day * 3600*24)) / 3600);
                            int minute = (int) ((leftsecond - (day * 3600*24) - hour*3600) / 60);
                            int second2 = (int) (leftsecond - (day * 3600*24) - hour * 3600 - minute * 60);

                            String h = String.format("%02d", hour);
                            String m = String.format("%02d", minute);
                            String s = String.format("%02d", second2);


                            // The day label appears only with at least one full day left; hours
                            // then show only the 0–23 remainder.
                            if (day > 0){
                                dayTv.setVisibility(VISIBLE);
                                VdsAgent.onSetViewVisibility(dayTv, VISIBLE);
                                dayTv.setText(day+"天");
                            }else{
                                dayTv.setVisibility(GONE);
                                VdsAgent.onSetViewVisibility(dayTv, GONE);
                            }
                            hourTv.setText(h);
                            minuteTv.setText(m);
                            secondTv.setText(s);

                        }else{
                            // Reached when the tick equals the total, so the final second shows
                            // 00:00:00.
                            setDefaultTimeUI();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        setDefaultTimeUI();
                    }
                }, (Throwable throwable) -> setDefaultTimeUI());
    }

    private void setDefaultTimeUI(){
        dayTv.setVisibility(GONE);
        VdsAgent.onSetViewVisibility(dayTv, GONE);
        hourTv.setText("00");
        minuteTv.setText("00");
        secondTv.setText("00");
    }


    /**
     * Null until a positive duration has been set; after a later sub-second call it is the already
     * disposed earlier timer.
     */
    public Disposable getObservable(){
        return mTimerObservable;
    }
}
