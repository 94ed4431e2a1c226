/*
 * Carries one flag, isfavour, given to its only constructor.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class NotifyStoryPlayingBean implements Serializable {
    public boolean isfavour;

    public NotifyStoryPlayingBean(boolean isfavour) {
        this.isfavour = isfavour;
    }
}
