/*
 * Combines a half-day wheel, a 12-hour wheel and a minute wheel, laid out left to right, into one
 * time picker. Each wheel gets its own listener, tagged 0, 1 or 2, that stores the wheel's latest
 * text and scroll state in the shared fields. Once hour and minute both have text, every selection
 * is reported to the outside listener as one "halfday:hour:minute" string. checkState merges the
 * three scroll states into one. Setters for layout and appearance fan out to all three wheels.
 */
package com.aigestudio.wheelpicker.widget.curved;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.aigestudio.wheelpicker.R;
import com.aigestudio.wheelpicker.core.AbstractWheelDecor;
import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.aigestudio.wheelpicker.core.IWheelPicker;
import com.aigestudio.wheelpicker.view.WheelCrossPicker;
import com.aigestudio.wheelpicker.widget.IDigital;

import java.util.List;

/**
 * 时间选择器
 */
public class WheelTimeWithHalfDayPicker extends LinearLayout implements IWheelPicker, IDigital {

    protected WheelTwelveHourPicker pickerHour;

    protected WheelMinutePicker pickerMinute;

    protected WheelDayHalfPicker pickerHalf;

    protected int stateHour, stateMinute;

    protected int stateHalf;

    protected AbstractWheelPicker.OnWheelChangeListener listener;

    protected int labelColor = 0xFF000000;

    protected String halfday;

    protected String hour;

    protected String minute;

    public WheelTimeWithHalfDayPicker(Context context) {
        super(context);
        init();
    }

    public WheelTimeWithHalfDayPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.HORIZONTAL);
        // One padding value from R.dimen.WheelPadding is used throughout: each wheel gets it above
        // and below and twice it on the right, spacing the columns apart.
        int padding = getResources().getDimensionPixelSize(R.dimen.WheelPadding);
        LayoutParams lpCommon = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        pickerHalf = new WheelDayHalfPicker(getContext());
        pickerHour = new WheelTwelveHourPicker(getContext());
        pickerHour.setDigitType(2);
        pickerMinute = new WheelMinutePicker(getContext());
        pickerMinute.setDigitType(2);
        pickerHalf.setPadding(0, padding, padding * 2, padding);
        pickerHour.setPadding(0, padding, padding * 2, padding);
        pickerMinute.setPadding(0, padding, padding * 2, padding);
        // The add order fixes the column order from left to right: half day, hour, minute.
        addView(pickerHalf, lpCommon);
        addView(pickerHour, lpCommon);
        addView(pickerMinute, lpCommon);
        // These type numbers must match the branches in initListener: 0 half day, 1 hour, 2
        // minute.
        initListener(pickerHalf, 0);
        initListener(pickerHour, 1);
        initListener(pickerMinute, 2);
    }

    /**
     * 设置数据源无效
     */
    @Override
    public void setData(List<String> data) {
        // No outside list is accepted; values are chosen through setCurrentTime instead.
        throw new RuntimeException("Set data will not allow here!");
    }

    /**
     * 设置选中时间
     *
     * @param halfday 要设定的半天
     * @param hour 要设定的小时
     * @param minute 要设定的分钟
     */
    public void setCurrentTime(int halfday, int hour, int minute) {
        // Each value goes to its own wheel unchanged; no range check happens here.
        pickerHalf.setCurentHalf(halfday);
        pickerHour.setCurrentHour(hour);
        pickerMinute.setCurrentMinute(minute);
    }

    /**
     * 初始化各个滚轮的监听
     */
    private void initListener(final WheelCrossPicker picker, final int type) {
        picker.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolling(float deltaX, float deltaY) {
                if (null != listener) {
                    listener.onWheelScrolling(deltaX, deltaY);
                }
            }

            @Override
            public void onWheelSelected(int position, String data) {
                if (type == 0) {
                    halfday = data;
                }
                if (type == 1) {
                    hour = data;
                }
                if (type == 2) {
                    minute = data;
                }
                // Nothing is reported until hour and minute have each been selected at least once.
                // The position is always -1 because the text combines three wheels, e.g. half-day
                // text X, hour "7" and minute "30" give "X:7:30".
                if (isValidDate() && null != listener) {
                    listener.onWheelSelected(-1, halfday + ":" + hour + ":" + minute);
                }
            }

            @Override
            public void onWheelScrollStateChanged(int state) {
                if (type == 0) {
                    stateHalf = state;
                }
                if (type == 1) {
                    stateHour = state;
                }
                if (type == 2) {
                    stateMinute= state;
                }
                // The state is stored whether or not a listener is set; merging happens only when
                // one is.
                if (null != listener) {
                    checkState(listener);
                }
            }
        });
    }


    @Override
    public void setOnWheelChangeListener(AbstractWheelPicker.OnWheelChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 检查 各个{@link WheelCrossPicker } 的滚动状态并做出回应
     * 三个滚轮状态统一时，通知监听器
     *
     * @param listener 滚轮状态监听器
     */
    private void checkState(AbstractWheelPicker.OnWheelChangeListener listener) {
        // Three separate tests: all three 0 reports 0, any wheel at 2 reports 2, and a sum of
        // exactly 1 (e.g. one wheel at 1, the rest 0) reports 1. Other mixes, such as two wheels
        // at 1, report nothing.
        if (stateHour == 0
                && stateMinute == 0
                && stateHalf == 0) {
            listener.onWheelScrollStateChanged(0);
        }
        if (stateHour == 2
                || stateMinute == 2
                || stateHalf == 2) {
            listener.onWheelScrollStateChanged(2);
        }
        if (stateHalf + stateHour + stateMinute == 1) {
            listener.onWheelScrollStateChanged(1);
        }
    }

    /**
     * 正确的数据不应为空
     * @return 数据是否为空
     */
    private boolean isValidDate(){
        // Only hour and minute are tested; halfday is not part of this check.
        return !TextUtils.isEmpty(hour) && !TextUtils.isEmpty(minute);
    }

    @Override
    public void setItemIndex(int item) {
        // The same index goes to every wheel, so all three move to the same position.
        pickerHalf.setItemIndex(item);
        pickerHour.setItemIndex(item);
        pickerMinute.setItemIndex(item);
    }

    @Override
    public void setItemSpace(int itemSpace) {
        pickerHalf.setItemSpace(itemSpace);
        pickerHour.setItemSpace(itemSpace);
        pickerMinute.setItemSpace(itemSpace);
    }

    @Override
    public void setItemCount(int count) {
        pickerHalf.setItemCount(count);
        pickerHour.setItemCount(count);
        pickerMinute.setItemCount(count);
    }

    @Override
    public void setTextColor(int color) {
        pickerHalf.setTextColor(color);
        pickerHour.setTextColor(color);
        pickerMinute.setTextColor(color);
    }

    @Override
    public void setTextSize(int size) {
        pickerHalf.setTextSize(size);
        pickerHour.setTextSize(size);
        pickerMinute.setTextSize(size);
    }

    @Override
    public void clearCache() {
        pickerHalf.clearCache();
        pickerHour.clearCache();
        pickerMinute.clearCache();
    }

    @Override
    public void setCurrentTextColor(int color) {
        pickerHalf.setCurrentTextColor(color);
        pickerHour.setCurrentTextColor(color);
        pickerMinute.setCurrentTextColor(color);
    }

    @Override
    public void setWheelDecor(boolean isCyclic, AbstractWheelDecor decor) {
        pickerHalf.setWheelDecor(isCyclic,decor);
        pickerHour.setWheelDecor(isCyclic,decor);
        pickerMinute.setWheelDecor(isCyclic,decor);
    }

    @Override
    public void setDigitType(int digitType) {
        // Only hour and minute take a digit type; the half-day wheel is left as it is, matching
        // init.
        pickerHour.setDigitType(digitType);
        pickerMinute.setDigitType(digitType);
    }
}
