/*
 * Declares one view callback, showToast, which receives the message text to display.
 */
package com.ks.kaishustory.base.view;

public interface BaseToastView {
    void showToast(String message);
}
