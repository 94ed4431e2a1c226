/*
 * Response bean carrying a gift id, a share id and a gift status, typed through PublicUseBean.
 */
package com.ks.kaishustory.minepage.data.protocol;

import com.ks.kaishustory.bean.PublicUseBean;

public class CarShareInfoBean extends PublicUseBean<CarShareInfoBean> {

    public int giftId;
    public int shareId;
    public int giftStatus; //1 可领取 2 不可领取
}
