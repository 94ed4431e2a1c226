package com.aigestudio.wheelpicker.widget.curved;

import android.content.Context;
import android.util.AttributeSet;

import com.aigestudio.wheelpicker.view.WheelCurvedPicker;
import com.aigestudio.wheelpicker.widget.IDigital;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of the whole numbers from a lower to an upper bound, shown with at least digitType
 * digits; the base of the hour, minute and date wheels.
 */
public class WheelNumberPicker extends WheelCurvedPicker implements IDigital {

    protected int from;
    protected int to;
    protected int digitType = 1;

    public WheelNumberPicker(Context context, int from, int to) {
        super(context);
        setRange(from, to);
    }

    public WheelNumberPicker(Context context, AttributeSet attrs, int from, int to) {
        super(context, attrs);
        setRange(from, to);
    }

    /** Shows the numbers from..to; the current number is kept when it is still in range. */
    public void setRange(int from, int to) {
        int current = getCurrentNumber();
        this.from = from;
        this.to = to;
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(format(i));
        }
        super.setData(list);
        setCurrentNumber(current);
    }

    protected String format(int value) {
        return String.format("%0" + Math.max(1, digitType) + "d", value);
    }

    public int getCurrentNumber() {
        return data.isEmpty() ? from : from + itemIndex;
    }

    public void setCurrentNumber(int value) {
        setItemIndex(Math.max(from, Math.min(value, to)) - from);
    }

    @Override
    public void setDigitType(int digitType) {
        this.digitType = digitType;
        setRange(from, to);
    }
}
