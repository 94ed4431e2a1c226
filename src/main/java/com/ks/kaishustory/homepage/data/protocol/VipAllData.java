/*
 * Carries the member home page data, a list of ad banners and the member list bean, both public
 * and null until set.
 */
package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.VipListBean;

/**
 * Member home data.
 */
public class VipAllData implements Serializable {
    public List<AdBanner> banner_list;
    public VipListBean vip_list;
}
