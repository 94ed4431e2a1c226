/*
 * Two lists reused from MemberOpenPageBean: packages and tabs.
 */
package com.ks.kaishustory.bean;

import com.ks.kaishustory.bean.member.MemberOpenPageBean;
import java.io.Serializable;
import java.util.List;

public class ProductPackageData implements Serializable {
    public List<MemberOpenPageBean.VipPackageBean> vipPackage;
    public List<MemberOpenPageBean.TabsBean> tabs;
}
