/*
 * Event object carrying a single public play position set at construction.
 */
package com.calvetix.app.libmedia.event;

public class CastScreenEvent {
    public int mPlayPosition;

    public CastScreenEvent(int position){
        this.mPlayPosition = position;
    }
}
