/*
 * Event carrying a content id and a subscribe flag, both required by the constructor.
 */
package com.ks.kaishustory.event;

public class SubscribeQinziCourse {
    public int mContentId;
    public boolean mSubscribe;

    public SubscribeQinziCourse(int mContentId, boolean mSubscribe) {
        this.mContentId = mContentId;
        this.mSubscribe = mSubscribe;
    }
}
