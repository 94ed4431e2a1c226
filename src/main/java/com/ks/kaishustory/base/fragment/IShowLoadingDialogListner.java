/*
 * Declares a two-method contract for showing and dismissing a loading indicator.
 */
package com.ks.kaishustory.base.fragment;

public interface IShowLoadingDialogListner {
    void showLoadingDialog();
    void dismissLoadingDialog();
}
