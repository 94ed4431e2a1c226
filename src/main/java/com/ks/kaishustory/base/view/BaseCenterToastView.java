/*
 * Declares one view callback, showCenterToast, which receives the message text to display.
 */
package com.ks.kaishustory.base.view;

public interface BaseCenterToastView {
    void showCenterToast(String message);
}
