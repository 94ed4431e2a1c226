/*
 * Contract for views that can show and hide a loading indicator.
 */
package com.ks.kaishustory.view;

public interface BaseWithDialogView {

    void showLoading();

    void hideLoading();
}
