/*
 * Declares one setter through which an implementer receives a MyAddressInfo.MyAddress.
 */
package com.ks.kaishustory.coursepage.data.bean;

import com.ks.kaishustory.coursepage.data.bean.trainingcamp.MyAddressInfo;

public interface ShippingAddressVerifyInterface {
    void setAddressInfo(MyAddressInfo.MyAddress addressInfo);
}
