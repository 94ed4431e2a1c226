/*
 * Carries one show flag, given to its only constructor.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class ShowEdenEntrance implements Serializable {
    public boolean show;

    public ShowEdenEntrance(boolean show) {
        this.show = show;
    }
}
