/*
 * An event with a result code, an optional message and a separate Integer field, each set by one
 * of the constructors.
 */
package com.ks.kaishustory.event;

public class H5PayFinishEvent {
    private boolean payFailed;
    private boolean payFinish;
    private String message;
    public int resultCode;
    public Integer integer;

    public H5PayFinishEvent() {
    }

    public H5PayFinishEvent(int resultCode) {
        this.resultCode = resultCode;
    }

    public H5PayFinishEvent(int resultCode, String message) {
        this.resultCode = resultCode;
        this.message = message;
    }

    /**
     * Fills integer, not resultCode: new H5PayFinishEvent(1) with an int literal picks the int
     * constructor instead, leaving integer null.
     */
    public H5PayFinishEvent(Integer integer) {
        this.integer = integer;
    }

    public boolean isPayFailed() {
        return payFailed;
    }

    public boolean isPayFinish() {
        return payFinish;
    }

    public String getMessage() {
        return message;
    }
}
