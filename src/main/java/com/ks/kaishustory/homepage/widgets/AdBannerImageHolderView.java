package com.ks.kaishustory.homepage.widgets;


/**
 * Holder of one advert banner image.
 */
public class AdBannerImageHolderView {
}
