package com.aigestudio.wheelpicker.widget.curved;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Year and month wheels only; the selection is reported as "yyyy-MM".
 */
public class OnlyYearMonthWheelDatePicker extends WheelDatePicker {

    public OnlyYearMonthWheelDatePicker(Context context) {
        super(context);
    }

    public OnlyYearMonthWheelDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean hasDayWheel() {
        return false;
    }
}
