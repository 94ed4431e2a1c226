package com.ks.ksutils.timer;

/**
 * What a recording timer tells its page.
 */
public interface Callback {
    /** The elapsed time as mm:ss. */
    void setText(String text);

    void setTextVisible(boolean visible);

    /** The longest time was reached. */
    void countDownOver();

    /** Stopped before a whole second went by. */
    void recordTimeTooShort();
}
