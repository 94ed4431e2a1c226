package com.ks.kaishustory.homepage.widgets.guideview;


/**
 * Screen helpers of the guide views.
 */
public class Utils {
}
