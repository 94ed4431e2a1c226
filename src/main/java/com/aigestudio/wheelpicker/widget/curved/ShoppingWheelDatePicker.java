/*
 * Builds year, month and day columns and keeps the month and day choices inside a range. A new
 * year redoes the month list through updateMonths, and a new year or month hands both to the day
 * wheel, which cuts its own list; the stored column values are then refreshed so the joined string
 * matches the wheels. The year starts limited to the current year, and month and day values are
 * two-digit.
 */
package com.aigestudio.wheelpicker.widget.curved;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Year, month and day wheels limited to a date range (a delivery date): the months of the first
 * and the last year and the days of the first and the last month are cut to the range. The
 * selection is reported as "yyyy-MM-dd".
 */
public class ShoppingWheelDatePicker extends WheelCompositePicker {

    protected WheelNumberPicker pickerYear;
    protected WheelNumberPicker pickerMonth;
    protected ShoppingWheelDayPicker pickerDay;
    /**
     * The month bounds apply only in fromYear and toYear; the years between show all 12 months.
     */
    private int fromYear, toYear, fromMonth = 1, toMonth = 12;

    public ShoppingWheelDatePicker(Context context) {
        super(context);
        init();
    }

    public ShoppingWheelDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        fromYear = toYear = calendar.get(java.util.Calendar.YEAR);
        pickerYear = new WheelNumberPicker(getContext(), fromYear, toYear);
        pickerMonth = new WheelNumberPicker(getContext(), 1, 12);
        pickerMonth.setDigitType(2);
        pickerDay = new ShoppingWheelDayPicker(getContext());
        addWheel(pickerYear);
        addWheel(pickerMonth);
        addWheel(pickerDay);
    }

    public void setYearRange(int fromYear, int toYear) {
        this.fromYear = fromYear;
        this.toYear = toYear;
        pickerYear.setRange(fromYear, toYear);
    }

    /**
     * Changes only the bounds used by updateMonths; the year wheel's list stays as it was.
     */
    public void setMonthRange(int fromYear, int toYear, int fromMonth, int toMonth) {
        this.fromYear = fromYear;
        this.toYear = toYear;
        this.fromMonth = fromMonth;
        this.toMonth = toMonth;
        updateMonths();
    }

    public void setDayRange(int fromYear, int toYear, int fromMonth, int toMonth, int fromDay, int toDay) {
        pickerDay.setDayRange(fromYear, toYear, fromMonth, toMonth, fromDay, toDay);
        updateDays();
    }

    /** Selects this date (month 1 to 12), kept inside the range. */
    public void setCurrentDate(int year, int month, int day) {
        pickerYear.setCurrentNumber(year);
        updateMonths();
        pickerMonth.setCurrentNumber(month);
        updateDays();
        // Looks the day up by the text String.valueOf gives, e.g. "5"; a miss returns -1, which
        // selects the first row.
        int index = pickerDay.getData().indexOf(String.valueOf(day));
        pickerDay.setItemIndex(Math.max(index, 0));
        setValue(0, pickerYear.getCurrentData());
        setValue(1, pickerMonth.getCurrentData());
        setValue(2, dayValue());
        notifySelected();
    }

    private void updateMonths() {
        int year = pickerYear.getCurrentNumber();
        // For a range from month 11 of one year to month 2 of the next, the first year lists 11 to
        // 12 and the second 1 to 2.
        int from = year == fromYear ? fromMonth : 1;
        int to = year == toYear ? toMonth : 12;
        // The max keeps the list from being empty when from exceeds to: 11 to 2 within one year
        // lists only 11.
        pickerMonth.setRange(from, Math.max(from, to));
    }

    private void updateDays() {
        pickerDay.setCurrentYearAndMonth(pickerYear.getCurrentNumber(), pickerMonth.getCurrentNumber());
    }

    private String dayValue() {
        String day = pickerDay.getCurrentData();
        // The day text is padded to two digits, so "7" is stored as "07"; null when the day wheel
        // is empty.
        return day == null ? null : String.format("%02d", Integer.parseInt(day));
    }

    @Override
    protected void onWheelValueChanged(int column) {
        // Months are redone before days, since updateDays reads the month wheel's new current
        // number.
        if (column == 0) {
            updateMonths();
            setValue(1, pickerMonth.getCurrentData());
        }
        if (column <= 1) {
            updateDays();
        }
        setValue(2, dayValue());
    }

    @Override
    protected String separator() {
        return "-";
    }
}
