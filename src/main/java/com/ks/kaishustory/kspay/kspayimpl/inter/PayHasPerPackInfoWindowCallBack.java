package com.ks.kaishustory.kspay.kspayimpl.inter;

/**
 * Told when the user asks for the member package offer from the product pay window.
 */
public interface PayHasPerPackInfoWindowCallBack {
    void hasPerPackInfo();
}
