/*
 * Holds three order counts: awaiting payment, awaiting receipt and awaiting shipping. Each is an
 * int that defaults to 0 and is changed only through its setter, and the class extends
 * PublicUseBean typed with itself, as the other response beans here do.
 */
package com.ks.kaishustory.bean.shopping;

import com.ks.kaishustory.bean.PublicUseBean;

public class ShoppingOrderCountBean extends PublicUseBean<ShoppingOrderCountBean> {
  // 待付款数量
  private int waitPayCount;
  //待收货数量
  private int waitReceivingCount;
  //待发货数量
  private int waitShippingCount;

  public int getWaitPayCount() {
    return waitPayCount;
  }

  public void setWaitPayCount(int waitPayCount) {
    this.waitPayCount = waitPayCount;
  }

  public int getWaitReceivingCount() {
    return waitReceivingCount;
  }

  public void setWaitReceivingCount(int waitReceivingCount) {
    this.waitReceivingCount = waitReceivingCount;
  }

  public int getWaitShippingCount() {
    return waitShippingCount;
  }

  public void setWaitShippingCount(int waitShippingCount) {
    this.waitShippingCount = waitShippingCount;
  }
}
