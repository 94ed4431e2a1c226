// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout): not served by Maven Central (JCenter only).
package com.lcodecore.tkrefreshlayout;

/** The touch steps of a pull (this variant's hook for the React Native list). */
public interface OnActionListener {
    void onPullDown();

    void onPullRelease(float fraction);

    void onUp();

    void onPullingDown(float fraction);
}
