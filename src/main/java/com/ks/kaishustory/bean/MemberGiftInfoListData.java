/*
 * Gift banner list that parseMemberGiftInfo2AdBanner maps to AdBanner objects for display; other
 * data comes from PublicUseBean.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MemberGiftInfoListData extends PublicUseBean<MemberGiftInfoListData> {

    public List<GiftBannerItem> list;

    /**
     * The gift banners as AdBanner items for the banner view; null when there is no list.
     */
    public List<AdBanner> parseMemberGiftInfo2AdBanner() {
        // Unlike LipinShopData.changeToShowItem, a missing list returns null here, so callers must
        // check for null.
        if (list == null) {
            return null;
        }
        List<AdBanner> banners = new ArrayList<>();
        for (GiftBannerItem item : list) {
            // Null entries are dropped, so [a, null, b] gives two banners.
            if (item == null) {
                continue;
            }
            // Only imgurl, link and title are copied; every other AdBanner field keeps its
            // default.
            AdBanner banner = new AdBanner();
            banner.imgurl = item.imgurl;
            banner.link = item.link;
            banner.title = item.title;
            banners.add(banner);
        }
        return banners;
    }

    public static class GiftBannerItem implements Serializable {
        public String imgurl;
        public String link;
        public String title;
    }
}
