package com.aigestudio.wheelpicker.core;

import java.util.List;

/**
 * What every wheel picker offers: its data, its listener, and how its rows look.
 */
public interface IWheelPicker {

    void setData(List<String> data);

    void setOnWheelChangeListener(AbstractWheelPicker.OnWheelChangeListener listener);

    void setItemIndex(int index);

    void setItemSpace(int space);

    void setItemCount(int count);

    void setTextColor(int color);

    void setTextSize(int size);

    void clearCache();

    void setCurrentTextColor(int color);

    void setWheelDecor(boolean ignorePadding, AbstractWheelDecor decor);
}
