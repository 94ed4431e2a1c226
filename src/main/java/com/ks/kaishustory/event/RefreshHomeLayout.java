/*
 * Refresh signal; needOnResumeRefresh is false unless it is passed or assigned.
 */
package com.ks.kaishustory.event;

public class RefreshHomeLayout {
    public boolean needOnResumeRefresh;

    public RefreshHomeLayout() {
    }

    public RefreshHomeLayout(boolean needOnResumeRefresh) {
        this.needOnResumeRefresh = needOnResumeRefresh;
    }
}
