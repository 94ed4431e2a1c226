package com.ks.kaishustory.event.robot;

/**
 * The free-listening page should reload (isNeedRefresh) or only update its controls; isFavirate
 * tells whether the playing story is collected.
 */
public class RobotFMAutoRefreshEvent {
    public boolean isNeedRefresh;
    public boolean isFavirate;

    public RobotFMAutoRefreshEvent(boolean isNeedRefresh, boolean isFavirate) {
        this.isNeedRefresh = isNeedRefresh;
        this.isFavirate = isFavirate;
    }
}
