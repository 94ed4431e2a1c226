/*
 * A wheel with two fixed rows; setCurentHalf selects by index, 0 for the first and 1 for the
 * second, and setItemIndex clamps any other value into that range.
 */
package com.aigestudio.wheelpicker.widget.curved;

import android.content.Context;
import android.util.AttributeSet;

import com.aigestudio.wheelpicker.view.WheelCurvedPicker;

import java.util.Arrays;

/**
 * A wheel of the two halves of a day: 0 morning, 1 afternoon.
 */
public class WheelDayHalfPicker extends WheelCurvedPicker {

    public WheelDayHalfPicker(Context context) {
        super(context);
        super.setData(Arrays.asList("上午", "下午"));
    }

    public WheelDayHalfPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setData(Arrays.asList("上午", "下午"));
    }

    public void setCurentHalf(int half) {
        setItemIndex(half);
    }
}
