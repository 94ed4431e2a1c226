/*
 * Holds an activity id, display text and a subscription status code, with helpers that set and
 * test that code. Only 1 counts as subscribed and only 0 as not subscribed; any other value passed
 * to setAppointStatus makes both checks false.
 */
package com.ks.kaishustory.bean.shopping;

import com.ks.kaishustory.bean.PublicUseBean;

public class ShoppingMiaoshaNoticelBean extends PublicUseBean<ShoppingMiaoshaNoticelBean> {
  private long activityId;
  private String appointTxt;
  private int appointStatus;




  /**
   * These two setters write 0 and 1 directly, so callers can switch state without knowing the
   * codes.
   */
  public void setNoSubscribed(){
    this.appointStatus = 0;
  }
   public void setSubscribed(){
    this.appointStatus = 1;
  }

  public boolean isSubscribed(){
    return this.appointStatus == 1;
  }
  public boolean isNoSubscribed(){
    return this.appointStatus == 0;
  }

  public long getActivityId() {
    return activityId;
  }

  public void setActivityId(long activityId) {
    this.activityId = activityId;
  }

  public String getAppointTxt() {
    return appointTxt;
  }

  public void setAppointTxt(String appointTxt) {
    this.appointTxt = appointTxt;
  }

  public int getAppointStatus() {
    return appointStatus;
  }

  public void setAppointStatus(int appointStatus) {
    this.appointStatus = appointStatus;
  }
}
