/*
 * Lays its wheels out side by side and merges their events into one listener. addWheel gives each
 * wheel a column number and its own listener that stores the wheel's selected text, lets the
 * subclass adjust other columns through onWheelValueChanged, then calls notifySelected, which
 * joins the values with separator() and reports them only when no column is empty. A parallel list
 * of scroll states yields one combined state for the listener. Subclasses add their wheels before
 * calling setValue for a column, because the value list grows only in addWheel.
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

import java.util.ArrayList;
import java.util.List;

/**
 * Several wheels side by side (year, month, day; hour, minute). Each wheel's current value is
 * kept; once all of them have one, the listener gets them joined by the picker's separator. The
 * scroll state goes to the listener as with one wheel: idle when all are idle.
 */
public abstract class WheelCompositePicker extends LinearLayout implements IWheelPicker {

    /**
     * wheels, values and states are indexed by column and always have the same length.
     */
    protected final List<WheelCrossPicker> wheels = new ArrayList<>();
    private final List<String> values = new ArrayList<>();
    private final List<Integer> states = new ArrayList<>();
    protected AbstractWheelPicker.OnWheelChangeListener listener;
    protected int labelColor = 0xFF000000;
    protected float labelTextSize;

    public WheelCompositePicker(Context context) {
        super(context);
        initLayout();
    }

    public WheelCompositePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    private void initLayout() {
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.HORIZONTAL);
        labelTextSize = getResources().getDimensionPixelSize(R.dimen.WheelPadding);
    }

    /** Adds a wheel as the next column. */
    protected void addWheel(WheelCrossPicker wheel) {
        // The column is the wheel's position before adding it; the final copy is what the inner
        // listener uses.
        final int type = wheels.size();
        wheels.add(wheel);
        values.add(null);
        states.add(AbstractWheelPicker.SCROLL_STATE_IDLE);
        int padding = getResources().getDimensionPixelSize(R.dimen.WheelPadding);
        // Top, right and bottom padding only, so the right padding is what spaces one column from
        // the next.
        wheel.setPadding(0, padding, padding, padding);
        addView(wheel, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        wheel.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolling(float deltaX, float deltaY) {
                if (listener != null) {
                    listener.onWheelScrolling(deltaX, deltaY);
                }
            }

            @Override
            public void onWheelSelected(int index, String data) {
                // Stores the text first so that both the subclass hook and the joined report see
                // the new value.
                values.set(type, data);
                onWheelValueChanged(type);
                notifySelected();
            }

            @Override
            public void onWheelScrollStateChanged(int state) {
                states.set(type, state);
                // The state is stored before this check, so the combined state stays right for a
                // listener set later.
                if (listener == null) {
                    return;
                }
                // IDLE if all columns are idle, else SCROLLING if any is settling, else DRAGGING:
                // one dragging and one settling gives SCROLLING.
                boolean allIdle = true;
                boolean anyScrolling = false;
                for (int s : states) {
                    allIdle &= s == AbstractWheelPicker.SCROLL_STATE_IDLE;
                    anyScrolling |= s == AbstractWheelPicker.SCROLL_STATE_SCROLLING;
                }
                listener.onWheelScrollStateChanged(allIdle ? AbstractWheelPicker.SCROLL_STATE_IDLE
                        : anyScrolling ? AbstractWheelPicker.SCROLL_STATE_SCROLLING : AbstractWheelPicker.SCROLL_STATE_DRAGGING);
            }
        });
    }

    /** Called when the wheel at this column came to rest on a value, before the listener hears of it. */
    protected void onWheelValueChanged(int column) {
    }

    /** Sets a column's value as the current one, as if the user had chosen it. */
    protected void setValue(int column, String value) {
        // Does not report; callers call notifySelected once all columns are set.
        values.set(column, value);
    }

    protected void notifySelected() {
        if (listener == null) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < values.size(); i++) {
            // Any empty column stops the report: values "12" and null produce nothing.
            if (values.get(i) == null) {
                return;
            }
            if (i > 0) {
                builder.append(separator());
            }
            builder.append(values.get(i));
        }
        // Index -1 because the joined text is not the row of any one wheel.
        listener.onWheelSelected(-1, builder.toString());
    }

    /** What joins the values of the columns. */
    protected abstract String separator();

    public void setLabelColor(int labelColor) {
        this.labelColor = labelColor;
        invalidate();
    }

    public void setLabelTextSize(float labelTextSize) {
        this.labelTextSize = labelTextSize;
        invalidate();
    }

    @Override
    public void setData(List<String> data) {
        // Rows come from the wheels themselves, so setting data here always throws.
        throw new RuntimeException("Set data will not allow here!");
    }

    @Override
    public void setOnWheelChangeListener(AbstractWheelPicker.OnWheelChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setItemIndex(int index) {
        // Every wheel gets the same index and clamps it to its own rows, so 40 lands on the last
        // month; stored values are not refreshed and the listener is not told.
        for (WheelCrossPicker wheel : wheels) wheel.setItemIndex(index);
    }

    @Override
    public void setItemSpace(int space) {
        for (WheelCrossPicker wheel : wheels) wheel.setItemSpace(space);
    }

    @Override
    public void setItemCount(int count) {
        for (WheelCrossPicker wheel : wheels) wheel.setItemCount(count);
    }

    @Override
    public void setTextColor(int color) {
        for (WheelCrossPicker wheel : wheels) wheel.setTextColor(color);
    }

    @Override
    public void setTextSize(int size) {
        for (WheelCrossPicker wheel : wheels) wheel.setTextSize(size);
    }

    @Override
    public void clearCache() {
        for (WheelCrossPicker wheel : wheels) wheel.clearCache();
    }

    @Override
    public void setCurrentTextColor(int color) {
        for (WheelCrossPicker wheel : wheels) wheel.setCurrentTextColor(color);
    }

    @Override
    public void setWheelDecor(boolean ignorePadding, AbstractWheelDecor decor) {
        for (WheelCrossPicker wheel : wheels) wheel.setWheelDecor(ignorePadding, decor);
    }
}
