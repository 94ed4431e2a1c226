/*
 * Wraps a single WheelExpressPicker in a horizontal, centered LinearLayout and passes each
 * IWheelPicker call straight to it. Its wheel listener records the selected text and scroll state
 * and relays them to one outside listener set by setOnWheelChangeListener. Scroll states go
 * through checkState, which combines three wheel states, though only the first one ever changes
 * here.
 */
package com.aigestudio.wheelpicker.widget.curved;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.aigestudio.wheelpicker.R;
import com.aigestudio.wheelpicker.core.AbstractWheelDecor;
import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.aigestudio.wheelpicker.core.IWheelPicker;
import com.aigestudio.wheelpicker.view.WheelCrossPicker;

import java.util.List;

public class ShoppingWheelExpressPicker extends LinearLayout implements IWheelPicker {

    protected WheelExpressPicker pickerYear;

    protected int stateYear, stateMonth, stateDay;

    protected AbstractWheelPicker.OnWheelChangeListener listener;

    protected int labelColor = 0xFF000000;

    protected String year;

    protected String month;

    protected String day;

    protected float labelTextSize;

    public ShoppingWheelExpressPicker(Context context) {
        super(context);
    }

    public ShoppingWheelExpressPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    /**
     * Creates pickerYear and registers its listener; every delegating method below uses
     * pickerYear, so this must have run before any of them.
     */
    public void init() {
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.HORIZONTAL);
        labelTextSize = getResources().getDimensionPixelSize(R.dimen.WheelPadding);
        LayoutParams lpCommon = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        pickerYear = new WheelExpressPicker(getContext());
        addView(pickerYear, lpCommon);
        // Type 0 marks the year slot; no other wheel is registered, so stateMonth and stateDay
        // keep their initial 0.
        initListener(pickerYear, 0);
    }

    private void initListener(final WheelCrossPicker picker, final int type) {
        picker.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolling(float deltaX, float deltaY) {
                if (null != listener) {
                    listener.onWheelScrolling(deltaX, deltaY);
                }
            }

            @Override
            public void onWheelSelected(int position, String data) {
                // The selected text is kept in year, and the position and text are forwarded
                // unchanged.
                if (type == 0) {
                    year = data;
                }
                if (null != listener) {
                    listener.onWheelSelected(position, data);
                }
            }

            @Override
            public void onWheelScrollStateChanged(int state) {
                if (type == 0) {
                    stateYear = state;
                }
                if (type == 1) {
                    stateMonth = state;
                }
                if (type == 2) {
                    stateDay = state;
                }
                // The state is stored either way, but checkState runs only when an outside
                // listener is set.
                if (null != listener) {
                    checkState(listener);
                }
            }
        });
    }

    /**
     * 设置标签文本颜色
     *
     * @param colorLabel 文本颜色
     */
    public void setLabelColor(int colorLabel) {
        this.labelColor = colorLabel;
        invalidate();
    }

    public void setLabelTextSize(float textSize){
        this.labelTextSize = textSize;
        invalidate();
    }

    @Override
    public void setData(List<String> data) {
        // Unlike the day and time pickers, this wrapper accepts a data list and gives it to its
        // inner wheel.
        pickerYear.setData(data);
    }

    @Override
    public void setOnWheelChangeListener(AbstractWheelPicker.OnWheelChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 检查 各个{@link WheelCrossPicker } 的滚动状态并做出回应
     * 三个滚轮状态统一时，通知监听器
     *
     * @param listener 滚轮状态监听器
     */
    private void checkState(AbstractWheelPicker.OnWheelChangeListener listener) {
        // Each rule is tested separately: all 0 reports 0, any 2 reports 2, and a sum of exactly 1
        // reports 1. Since only stateYear changes, a year state of 0, 1 or 2 is reported as that
        // same value.
        if (stateYear == 0
                && stateMonth == 0
                && stateDay == 0) {
            listener.onWheelScrollStateChanged(0);
        }
        if (stateYear == 2
                || stateMonth == 2
                || stateDay == 2) {
            listener.onWheelScrollStateChanged(2);
        }
        if (stateYear + stateMonth + stateDay == 1) {
            listener.onWheelScrollStateChanged(1);
        }
    }

    @Override
    public void setItemIndex(int item) {
        // Each setter from here on forwards to pickerYear alone.
        pickerYear.setItemIndex(item);
    }

    @Override
    public void setItemSpace(int itemSpace) {
        pickerYear.setItemSpace(itemSpace);
    }

    @Override
    public void setItemCount(int count) {
        pickerYear.setItemCount(count);
    }

    @Override
    public void setTextColor(int color) {
        pickerYear.setTextColor(color);
    }

    @Override
    public void setTextSize(int size) {
        pickerYear.setTextSize(size);
    }

    @Override
    public void clearCache() {
        pickerYear.clearCache();
    }

    @Override
    public void setCurrentTextColor(int color) {
        pickerYear.setCurrentTextColor(color);
    }

    @Override
    public void setWheelDecor(boolean isCyclic, AbstractWheelDecor decor) {
        pickerYear.setWheelDecor(isCyclic,decor);
    }
}
