/*
 * Builds the list of day numbers a curved wheel shows for one year and month. The list is trimmed
 * to the first and last day registered through setDayRange. setDayRange stores those bounds in a
 * static map. setCurrentYear, setCurrentMonth and setCurrentYearAndMonth move the shared static
 * CALENDAR and then call initData, which rebuilds the list and hands it to the base picker. The
 * bound map, the list cache and CALENDAR are static, so every instance reads and writes the same
 * state.
 */
package com.aigestudio.wheelpicker.widget.curved;

import android.content.Context;
import android.util.AttributeSet;

import com.aigestudio.wheelpicker.view.WheelCurvedPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 滚轮日期选择器，支持日期范围设置。
 * 需要调用{@link #setDayRange} 方法完成设置日期范围
 */
public class ShoppingWheelDayPicker extends WheelCurvedPicker {
    /**
     * Static cache of day lists shared by all instances, keyed by year, month and a "start", "end"
     * or "normal" suffix joined into one string.
     */
    private static final HashMap<String, List<String>> DAYS = new HashMap<>();
    private List<String> days = new ArrayList<>();
    /**
     * Maps the hashCode of year+month+"start" to the first selectable day, and of year+month+"end"
     * to the last one; only setDayRange adds entries and nothing removes them.
     */
    private static final HashMap<Integer, Integer> startAndEndDays = new HashMap<>();
    private static final Calendar CALENDAR = Calendar.getInstance();
    private int maxDay;
    /**
     * These initializers read the shared CALENDAR, so an instance created after another instance
     * moved it starts from that moved year and month.
     */
    private int day = CALENDAR.get(Calendar.DAY_OF_MONTH);
    private int month = CALENDAR.get(Calendar.MONTH) + 1;
    private int year = CALENDAR.get(Calendar.YEAR);
    private int mFromYear, mToYear;
    private int mFromMonth, mToMonth;
    private int mFromDay, mToDay;

    public ShoppingWheelDayPicker(Context context) {
        super(context);
        init();
    }

    public ShoppingWheelDayPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        initData();
    }

    /**
     * Rebuilds days for this.year and this.month; the month length comes from CALENDAR, so setYear
     * and setMonth must have updated it first.
     */
    private void initData() {
        // 获取当前月份的天数
        int days = CALENDAR.getActualMaximum(Calendar.DAY_OF_MONTH);
        StringBuilder startBuilder = new StringBuilder();
        StringBuilder endBuilder = new StringBuilder();
        StringBuilder normalBuilder = new StringBuilder();
        startBuilder.append(year).append(month).append("start");
        // Keys are built the same way as in setDayRange, so a bound applies only when year and
        // month equal fromYear/fromMonth or toYear/toMonth.
        int startKey = startBuilder.toString().hashCode();
        endBuilder.append(year).append(month).append("end");
        int endKey = endBuilder.toString().hashCode();
        // Both bounds fall in this month: the list runs from the start day to the end day and is
        // not cached, e.g. bounds 5 and 20 give "5" to "20".
        if (startAndEndDays.containsKey(startKey) && startAndEndDays.containsKey(endKey)) {
            this.days = new ArrayList<>();
            Integer startDay = startAndEndDays.get(startKey);
            Integer endDay = startAndEndDays.get(endKey);
            for (int i = startDay; i <= endDay; i++) {
                this.days.add(String.valueOf(i));
            }
            maxDay = days;
        } else if (startAndEndDays.containsKey(startKey)) {
            // Only the first month of the range: the list is reused from DAYS if present,
            // otherwise it runs from the start day to month end, e.g. start day 15 in a 31-day
            // month gives "15" to "31".
            if (DAYS.containsKey(startBuilder.toString())) {
                this.days = DAYS.get(startBuilder.toString());
            } else {
                this.days = new ArrayList<>();
                Integer startDay = startAndEndDays.get(startKey);
                for (int i = startDay; i <= days; i++) {
                    this.days.add(String.valueOf(i));
                }
                DAYS.put(startBuilder.toString(),this.days);
                maxDay = days;
            }
        } else if (startAndEndDays.containsKey(endKey)) {
            // Only the last month of the range: the list runs from day 1 to the end day, and when
            // it is built maxDay becomes that end day rather than the month length.
            if (DAYS.containsKey(endBuilder.toString())) {
                this.days = DAYS.get(endBuilder.toString());
            } else {
                this.days = new ArrayList<>();
                Integer endDay = startAndEndDays.get(endKey);
                for (int i = 1; i <= endDay; i++) {
                    this.days.add(String.valueOf(i));
                }
                DAYS.put(endBuilder.toString(),this.days);
                maxDay = endDay;
            }
        } else {
            // Neither bound applies, so every day is listed; a cached list longer than the current
            // month length is rebuilt, e.g. 31 entries when CALENDAR now reports 30.
            normalBuilder.append(year).append(month).append("normal");
            if (DAYS.containsKey(normalBuilder.toString())) {
                this.days = DAYS.get(normalBuilder.toString());
                if (this.days.size() > days) {
                    this.days = new ArrayList<>();
                    for (int i = 1; i <= days; i++) {
                        this.days.add(String.valueOf(i));
                    }
                }
            } else {
                this.days = new ArrayList<>();
                for (int i = 1; i <= days; i++) {
                    this.days.add(String.valueOf(i));
                }
            }
            DAYS.put(normalBuilder.toString(),this.days);
            maxDay = days;
        }
        // The base class setData is called directly because this class's own override throws.
        super.setData(this.days);
    }

    @Override
    public void setData(List<String> data) {
        throw new RuntimeException("Set data will not allow here!");
    }

    /**
     * 设置选中的天
     *
     * @param day 选中的天
     */
    public void setCurrentDay(int day) {
        this.day = day;
        setCurrentDay();
    }

    /**
     * 定位滚轮
     */
    private void setCurrentDay() {
        // Only the stored day changes; the wheel always returns to index 0, the first listed day,
        // whatever value is passed.
        setItemIndex(0);
    }

    /**
     * 设置选中的月
     *
     * @param month 选中的月
     */
    public void setCurrentMonth(int month) {
        setMonth(month);
        initData();
    }

    /**
     * 设置当前月
     *
     * @param month 月
     */
    private void setMonth(int month) {
        // Clamps to 1..12 and writes the zero-based value to CALENDAR, e.g. 13 becomes 12 and is
        // stored as Calendar month 11.
        this.month = Math.min(Math.max(month, 1), 12);
        CALENDAR.set(Calendar.MONTH, this.month - 1);
    }

    /**
     * 设置选中的年
     *
     * @param year 选中的年
     */
    public void setCurrentYear(int year) {
        setYear(year);
        initData();
    }

    /**
     * 设置当前年
     *
     * @param year 年
     */
    private void setYear(int year) {
        this.year = Math.min(Math.max(year, 1), Integer.MAX_VALUE - 1);
        CALENDAR.set(Calendar.YEAR, this.year);
    }

    public void setCurrentYearAndMonth(int year, int month){
        // Clamps the month to the registered range: in the start year it is raised to at least
        // mFromMonth, and in the end year it is lowered to at most mToMonth. A year outside the
        // range is first pulled to the nearer bound. Until setDayRange runs, all bounds are 0, so
        // any positive year takes the end-year branch. The month becomes 0, and setYear and
        // setMonth then raise both year and month to 1.
        if (year == mFromYear && year == mToYear) {
            if (month < mFromMonth) {
                this.month = mFromMonth;
            } else if (month > mToMonth) {
                this.month = mToMonth;
            } else {
                this.month = month;
            }
        } else if (year <= mFromYear) {
            year = mFromYear;
            if (month < mFromMonth) {
                this.month = mFromMonth;
            } else {
                this.month = month;
            }
        } else if (year >= mToYear) {
            year = mToYear;
            if (month > mToMonth) {
                this.month = mToMonth;
            } else {
                this.month = month;
            }
        } else {
            this.month = month;
        }
        setYear(year);
        setMonth(this.month);
        initData();
        // 检查滚轮状态
        checkScrollState();
    }

    /**
     * 完成滚轮日期设置
     *
     * @param fromYear  起始年
     * @param toYear    结束年
     * @param fromMonth 起始月
     * @param toMonth   结束月
     * @param fromDay   起始日
     * @param toDay     结束日
     */
    public void setDayRange(int fromYear, int toYear, int fromMonth, int toMonth, int fromDay, int toDay) {
        this.mFromYear = fromYear;
        this.mToYear = toYear;
        this.mFromMonth = fromMonth;
        this.mToMonth = toMonth;
        this.mFromDay = fromDay;
        this.mToDay = toDay;
        StringBuilder builder = new StringBuilder();
        builder.append(mFromYear).append(mFromMonth).append("start");
        startAndEndDays.put(builder.toString().hashCode(), mFromDay);
        // Clears the builder so the end key does not carry the start key's text.
        builder.delete(0, builder.toString().length());
        builder.append(mToYear).append(mToMonth).append("end");
        startAndEndDays.put(builder.toString().hashCode(), mToDay);
    }

}
