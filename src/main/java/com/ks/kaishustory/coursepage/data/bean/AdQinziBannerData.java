/*
 * Holds a parsed list of AdBanner entries in banner_list; the static parse method builds an
 * instance from a JSON string.
 */
package com.ks.kaishustory.coursepage.data.bean;

import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;

import java.util.List;

public class AdQinziBannerData extends PublicUseBean<AdQinziBannerData> {

    public List<AdBanner> banner_list;

    /**
     * Delegates to BeanParseUtil with this class as the target type, so the JSON keys must match
     * the public field names.
     */
    public static AdQinziBannerData parse(String jsonStr) {
        return BeanParseUtil.parse(jsonStr, AdQinziBannerData.class);
    }
}
