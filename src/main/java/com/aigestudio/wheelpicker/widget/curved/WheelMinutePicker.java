/*
 * A minute wheel over 0 to 59; setCurrentMinute clamps through setCurrentNumber, so 75 selects 59
 * and -5 selects 0.
 */
package com.aigestudio.wheelpicker.widget.curved;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A wheel of the minutes, 0 to 59.
 */
public class WheelMinutePicker extends WheelNumberPicker {

    public WheelMinutePicker(Context context) {
        super(context, 0, 59);
    }

    public WheelMinutePicker(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 59);
    }

    public void setCurrentMinute(int minute) {
        setCurrentNumber(minute);
    }
}
