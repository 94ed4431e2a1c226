/*
 * Wraps a K-coin payment result under clientparam, the same shape as the Huawei holder.
 */
package com.ks.kaishustory.bean.payment;

import java.io.Serializable;

public class KBPayParamData implements Serializable {
    public KBPayParam clientparam;
}
