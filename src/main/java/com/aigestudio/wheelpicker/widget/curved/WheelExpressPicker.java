package com.aigestudio.wheelpicker.widget.curved;

import android.content.Context;
import android.util.AttributeSet;

import com.aigestudio.wheelpicker.view.WheelCurvedPicker;

/**
 * A wheel of free text rows (express companies), set through setData.
 */
public class WheelExpressPicker extends WheelCurvedPicker {

    public WheelExpressPicker(Context context) {
        super(context);
    }

    public WheelExpressPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
