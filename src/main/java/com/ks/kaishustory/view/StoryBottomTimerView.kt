/*
 * Counts down, once per second, to an end time given in epoch seconds and shows the remaining
 * days, hours, minutes and seconds in an inflated vertical layout. startTimer runs an Rx interval
 * on the io scheduler, moves each tick to the main thread, turns it into seconds left and writes
 * the split values into four TextViews. The stream ends after the zero tick or when the activity
 * is destroyed, and isTimerRunning makes repeat calls return null while a countdown is live.
 */
package com.ks.kaishustory.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import com.ks.ks_base.R
import com.ks.kaishustory.utils.LogUtil
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class StoryBottomTimerView(context: Context,attributeSet: AttributeSet) : LinearLayout(context,attributeSet) {

    /**
     * Becomes true on the first tick and false in onComplete, which also runs when the destroy
     * binding ends the stream.
     */
    private var isTimerRunning = false

    init {
        orientation = VERTICAL
        inflate(context, R.layout.layout_limit_time_free_listen_timer,this)
    }

    /**
     * Returns the Disposable so the caller can cancel the countdown, or null if a timer is running
     * or the string is empty.
     */
    fun startTimer(lifecycleProvider: LifecycleProvider<ActivityEvent>,giftResidueTime:String,timerFinishCallback:OnTimerFinishCallback? = null) : Disposable? {
        if(isTimerRunning || giftResidueTime.isEmpty()) return null
        // giftResidueTime is an epoch time in seconds; a non-numeric string throws here, before
        // any subscription. Example: an end 1000 s from now gives remainSeconds 1000; an end
        // already passed gives 0.
        val remainSeconds = maxOf(0L, (giftResidueTime.toLong() * 1000 - System.currentTimeMillis()) / 1000)
        // take(remainSeconds + 1) emits remainSeconds down to 0 inclusive, one per second.
        return Observable.interval(0, 1, TimeUnit.SECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .take(remainSeconds + 1)
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .map { aLong -> remainSeconds - aLong }
                .subscribe ({
                    isTimerRunning = true
                    // The last value emitted is 0, so the callback runs once, on the final tick,
                    // just before the zeros are shown.
                    if (it == 0L){
                        timerFinishCallback?.onTimerFinished()
                    }
                    // Example: 90061 s gives 1501 minutes and 25 hours, shown as 1 day, 1 hour, 1
                    // minute, 1 second.
                    val totalSecond = it
                    val totalMinute = totalSecond/60
                    val totalHour = totalMinute/60
                    // 总天数
                    val totalDays = (totalHour / 24).toInt()
                    // 小时数
                    val hours = (totalHour % 24).toInt()
                    // 分钟数
                    val minutes = (totalMinute % 60).toInt()
                    // 秒数
                    val second = (totalSecond % 60).toInt()
                    // Days are shown unpadded, while the other three fields go through the
                    // two-digit padding below.
                    findViewById<TextView>(R.id.tv_timer_day).text = "$totalDays"
                    setHourMinuteMsView(hours,minutes,second)
                },{
                    LogUtil.e("播放器倒计时发生错误")
                },{
                    isTimerRunning = false
                })
    }



    /**
     * Hours arrive as 0–23 and minutes and seconds as 0–59, so padding values below 10 always
     * yields two digits, e.g. 5 shows "05".
     */
    private fun setHourMinuteMsView(hours: Int, minutes: Int, seconds: Int) {
        if (hours < 10)
            findViewById<TextView>(R.id.tv_timer_hour).text = "0$hours"
        else
            findViewById<TextView>(R.id.tv_timer_hour).text = hours.toString()
        if (minutes < 10)
            findViewById<TextView>(R.id.tv_timer_minute).text = "0$minutes"
        else
            findViewById<TextView>(R.id.tv_timer_minute).text = minutes.toString()
        if (seconds < 10)
            findViewById<TextView>(R.id.tv_timer_second).text = "0$seconds"
        else
            findViewById<TextView>(R.id.tv_timer_second).text = seconds.toString()
    }

    /**
     * The caller implements this to react when the countdown reaches zero.
     */
    interface OnTimerFinishCallback{
        fun onTimerFinished()
    }

}
