/*
 * Wraps the Huawei pay parameters under the clientparam key, as a serializable holder.
 */
package com.ks.kaishustory.bean.payment;

import java.io.Serializable;

public class HuaweiPayParamData implements Serializable {
    public HuaweiPayParam clientparam;
}
