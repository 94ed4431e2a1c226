/*
 * Display data for a follow-prompt card: icon, titles, button text and link.
 */
package com.ks.kaishustory.bean;

/**
 * 引导关注公众号信息
 */
public class GroupUpCenterData extends PublicUseBean<GroupUpCenterData> {
    public String iconUrl;
    public String title;
    public String subTitle;
    public String buttonWords;
    public String linkUrl;
}
