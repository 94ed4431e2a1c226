/*
 * An event holding a KSAbstractActivity in a public field, set by the constructor and changeable
 * afterwards.
 */
package com.ks.kaishustory.event;

import com.ks.kaishustory.base.activity.KSAbstractActivity;

public class BaseActivityOnResumeEvent {
    public KSAbstractActivity activity;

    public BaseActivityOnResumeEvent(KSAbstractActivity activity) {
        this.activity = activity;
    }
}
