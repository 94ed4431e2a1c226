package com.ks.kaishustory.event.robot;

/**
 * Sleep mode's lists should refresh; mRefreshState tells which.
 */
public class RobotSleepyRrefreshEvent {
    public int mRefreshState;

    public RobotSleepyRrefreshEvent(int refreshState) {
        this.mRefreshState = refreshState;
    }
}
