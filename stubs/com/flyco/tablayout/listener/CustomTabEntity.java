// Stand-in for FlycoTabLayout (com.flyco.tablayout), in the variant the code uses (image URLs, title colours and a
// double-click icon in CustomTabEntity): not served by Maven Central (JCenter only).
package com.flyco.tablayout.listener;

/** What one tab of a CommonTabLayout shows. An icon of 0 falls back to the image URL. */
public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    /** Shown instead of the selected icon when not 0. */
    int getTabSelectedDoubleClickIcon();

    int getTabUnselectedIcon();

    String getTabSelectedImg();

    String getTabUnselectedImg();

    int getTabTitleSelectedColor();

    int getTabTitleUnSelectedColor();
}
