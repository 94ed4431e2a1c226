/*
 * Event with a result code, a string and a boxed Integer; each constructor fills its own subset,
 * and the others stay 0 or null.
 */
package com.ks.kaishustory.event;

public class RNPayFinishEvent {

    public int resultCode;
    public String arg1;
    public Integer integer;

    public RNPayFinishEvent() {
    }

    public RNPayFinishEvent(int resultCode) {
        this.resultCode = resultCode;
    }

    public RNPayFinishEvent(int resultCode, String arg1) {
        this.resultCode = resultCode;
        this.arg1 = arg1;
    }

    /**
     * A boxed argument lands in integer, not in resultCode; a plain int literal picks the int
     * constructor instead.
     */
    public RNPayFinishEvent(Integer integer) {
        this.integer = integer;
    }
}
