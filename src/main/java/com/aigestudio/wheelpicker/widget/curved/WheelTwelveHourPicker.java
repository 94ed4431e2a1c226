package com.aigestudio.wheelpicker.widget.curved;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A wheel of the hours of half a day, 1 to 12.
 */
public class WheelTwelveHourPicker extends WheelNumberPicker {

    public WheelTwelveHourPicker(Context context) {
        super(context, 1, 12);
    }

    public WheelTwelveHourPicker(Context context, AttributeSet attrs) {
        super(context, attrs, 1, 12);
    }

    public void setCurrentHour(int hour) {
        setCurrentNumber(hour);
    }
}
