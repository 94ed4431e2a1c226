/*
 * Callbacks from the first screen's presenter: one when the token has loaded, one with the ad
 * banner, its image URL and the banner list.
 */
package com.ks.kaishustory.presenter.view;

import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.AdBannerListData;

public interface FirstActivityView extends BaseView {
    void onLoadToken();

    void onSetAdBannerData(AdBanner adBanner, String imgUrl, AdBannerListData adlist);
}
