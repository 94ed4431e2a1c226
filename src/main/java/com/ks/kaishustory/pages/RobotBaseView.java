/*
 * View contract with a single callback that receives a message string.
 */
package com.ks.kaishustory.pages;

public interface RobotBaseView {
    void showCusToast(String msg);

}
