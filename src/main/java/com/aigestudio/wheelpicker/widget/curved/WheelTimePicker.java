/*
 * Shows hour (0 to 23) and minute columns joined with ":". init sets them to the device's current
 * time and stores both values so the joined text is ready at once. Setting the digit type passes
 * it on to both wheels.
 */
package com.aigestudio.wheelpicker.widget.curved;

import android.content.Context;
import android.util.AttributeSet;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.aigestudio.wheelpicker.widget.IDigital;

import java.util.Calendar;

/**
 * Hour (0 to 23) and minute wheels; the selection is reported as "hour:minute". They start on the
 * time of day, which a new listener hears at once.
 */
public class WheelTimePicker extends WheelCompositePicker implements IDigital {

    protected WheelNumberPicker pickerHour;
    protected WheelMinutePicker pickerMinute;

    public WheelTimePicker(Context context) {
        super(context);
        init();
    }

    public WheelTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        pickerHour = new WheelNumberPicker(getContext(), 0, 23);
        pickerMinute = new WheelMinutePicker(getContext());
        addWheel(pickerHour);
        addWheel(pickerMinute);
        Calendar now = Calendar.getInstance();
        setCurrentTime(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
    }

    @Override
    public void setOnWheelChangeListener(AbstractWheelPicker.OnWheelChangeListener listener) {
        super.setOnWheelChangeListener(listener);
        // notifySelected does nothing without a listener, so the time set in init is reported here
        // to the new listener.
        notifySelected();
    }

    public void setCurrentTime(int hour, int minute) {
        pickerHour.setCurrentNumber(hour);
        pickerMinute.setCurrentMinute(minute);
        // setCurrentNumber does not fire the wheels' listeners, so the column values are stored
        // here directly.
        setValue(0, pickerHour.getCurrentData());
        setValue(1, pickerMinute.getCurrentData());
        notifySelected();
    }

    @Override
    public void setDigitType(int digitType) {
        // Rebuilds both wheels' rows; the stored column values keep their old text until a wheel
        // settles or setCurrentTime runs.
        pickerHour.setDigitType(digitType);
        pickerMinute.setDigitType(digitType);
    }

    @Override
    protected String separator() {
        return ":";
    }
}
