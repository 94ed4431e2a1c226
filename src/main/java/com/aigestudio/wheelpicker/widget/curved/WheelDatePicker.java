/*
 * Shows year (1900 to the current year), month and day columns joined with "-". When the year or
 * month changes, updateDays rebuilds the day wheel to that month's length and stores its value.
 * Subclasses can drop the day column through hasDayWheel, which both init and the updates check.
 */
package com.aigestudio.wheelpicker.widget.curved;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Calendar;

/**
 * Year, month and day wheels; the selection is reported as "yyyy-MM-dd". The day wheel follows
 * the length of the chosen month.
 */
public class WheelDatePicker extends WheelCompositePicker {

    protected WheelNumberPicker pickerYear;
    protected WheelNumberPicker pickerMonth;
    protected WheelNumberPicker pickerDay;

    public WheelDatePicker(Context context) {
        super(context);
        init();
    }

    public WheelDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // The upper bound is read from the device clock when the picker is built.
        pickerYear = new WheelNumberPicker(getContext(), 1900, year);
        pickerMonth = new WheelNumberPicker(getContext(), 1, 12);
        pickerMonth.setDigitType(2);
        pickerDay = new WheelNumberPicker(getContext(), 1, 31);
        pickerDay.setDigitType(2);
        addWheel(pickerYear);
        addWheel(pickerMonth);
        // Called from the constructor, before a subclass's own fields are initialised, so an
        // override must not depend on them.
        if (hasDayWheel()) {
            addWheel(pickerDay);
        }
    }

    /** Whether the day column is shown. */
    protected boolean hasDayWheel() {
        return true;
    }

    @Override
    protected void onWheelValueChanged(int column) {
        if (column < 2 && hasDayWheel()) {
            updateDays();
        }
    }

    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        // clear() resets all fields so only year, zero-based month and day 1 are set; February of
        // a leap year then gives 29.
        calendar.clear();
        calendar.set(pickerYear.getCurrentNumber(), pickerMonth.getCurrentNumber() - 1, 1);
        pickerDay.setRange(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        // Stored because the new range may have clamped the day, e.g. 31 becomes 30 for a 30-day
        // month.
        setValue(2, pickerDay.getCurrentData());
    }

    /** Selects this date; month is 1 to 12. */
    public void setCurrentDate(int year, int month, int day) {
        pickerYear.setCurrentNumber(year);
        pickerMonth.setCurrentNumber(month);
        setValue(0, pickerYear.getCurrentData());
        setValue(1, pickerMonth.getCurrentData());
        if (hasDayWheel()) {
            updateDays();
            pickerDay.setCurrentNumber(day);
            setValue(2, pickerDay.getCurrentData());
        }
        notifySelected();
    }

    @Override
    protected String separator() {
        return "-";
    }
}
