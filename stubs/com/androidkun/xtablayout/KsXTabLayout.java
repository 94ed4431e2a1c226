// Stand-in for XTabLayout (com.androidkun.xtablayout): not served by Maven Central (JCenter only).
package com.androidkun.xtablayout;

import android.content.Context;
import android.util.AttributeSet;

/** An XTabLayout whose tab selection can be refused by a KsListnterNumberCount. */
public class KsXTabLayout extends XTabLayout {
    private KsListnterNumberCount ksListnterNumberCount;

    public KsXTabLayout(Context context) {
        super(context);
    }

    public KsXTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKsListnterNumberCount(KsListnterNumberCount listener) {
        this.ksListnterNumberCount = listener;
    }

    @Override
    void selectTab(Tab tab) {
        if (tab != null && ksListnterNumberCount != null && !ksListnterNumberCount.tabSelectBefore(tab.getPosition())) {
            return;
        }
        super.selectTab(tab);
    }
}
