/*
 * Response wrapper holding a single GiftHatInfo, parsed from JSON.
 */
package com.ks.kaishustory.bean;

public class GiftHatData extends PublicUseBean<GiftHatData> {
    public GiftHatInfo giftInfo;
    public static GiftHatData parse(String jsonStr) {
        return BeanParseUtil.parse(jsonStr, GiftHatData.class);
    }
}
