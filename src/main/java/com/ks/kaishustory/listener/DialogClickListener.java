/*
 * Receives a dialog's confirm and cancel clicks as two separate callbacks.
 */
package com.ks.kaishustory.listener;

public interface DialogClickListener {
    void onClickOk();

    void onClickCancel();
}
