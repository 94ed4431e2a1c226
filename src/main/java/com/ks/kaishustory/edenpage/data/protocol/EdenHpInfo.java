/*
 * Response model holding an integer hp value; parse converts a JSON string into an instance
 * through BeanParseUtil.
 */
package com.ks.kaishustory.edenpage.data.protocol;

import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;

public class EdenHpInfo extends PublicUseBean<EdenHpInfo> {
    public int hp;
    public static EdenHpInfo parse(String json) {
        return BeanParseUtil.parse(json, EdenHpInfo.class);
    }
}
