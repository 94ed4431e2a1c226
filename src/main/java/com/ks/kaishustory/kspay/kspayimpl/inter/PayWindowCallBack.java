package com.ks.kaishustory.kspay.kspayimpl.inter;

/**
 * Told when the product pay window closes.
 */
public interface PayWindowCallBack {
    void closeWindow(boolean isNeedDelay);
}
