package com.aigestudio.wheelpicker.widget;

/**
 * A picker of numbers: digitType is the least count of digits a number is shown with (2 shows
 * 5 as "05").
 */
public interface IDigital {

    void setDigitType(int digitType);
}
