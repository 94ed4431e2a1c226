/*
 * Carries a playing flag; the empty constructor leaves it false.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class ScreenLockBean implements Serializable {
    public boolean isPlaying;
    public ScreenLockBean() {
    }

    public ScreenLockBean(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }
}
