/*
 * An event with one public boolean result, set through its constructor.
 */
package com.ks.kaishustory.event;

public class BindCampMsgEvent {
    public boolean bResult;

    public BindCampMsgEvent(boolean bResult) {
        this.bResult = bResult;
    }
}
