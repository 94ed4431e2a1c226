/*
 * Carries one public flag, mNeedDelay, given in the only constructor.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class VipProductPurchaseDialogShow implements Serializable {
    public boolean mNeedDelay;

    public VipProductPurchaseDialogShow(boolean mNeedDelay) {
        this.mNeedDelay = mNeedDelay;
    }
}
