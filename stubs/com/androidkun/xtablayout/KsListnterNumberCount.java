// Stand-in for XTabLayout (com.androidkun.xtablayout): not served by Maven Central (JCenter only).
package com.androidkun.xtablayout;

/** Asked before a tab of a KsXTabLayout is selected; false keeps the current tab. */
public interface KsListnterNumberCount {
    boolean tabSelectBefore(int position);
}
