// Stand-in for FlycoTabLayout (com.flyco.tablayout), in the variant the code uses (image URLs, title colours and a
// double-click icon in CustomTabEntity): not served by Maven Central (JCenter only).
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
