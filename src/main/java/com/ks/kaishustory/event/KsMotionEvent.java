/*
 * Event carrying float motion values; the constructor fills diffrentX and diffrentY, and moveY
 * stays 0 unless assigned.
 */
package com.ks.kaishustory.event;

public class KsMotionEvent {
    public float moveY;
    public float diffrentX;
    public float diffrentY;

    public KsMotionEvent() {
    }

    public KsMotionEvent(float diffrentX, float diffrentY) {
        this.diffrentX = diffrentX;
        this.diffrentY = diffrentY;
    }
}
