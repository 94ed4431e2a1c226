/*
 * Wraps a list of AdBanner entries parsed from JSON; parse returns null on empty or malformed
 * text.
 */
package com.ks.kaishustory.bean;

import java.util.List;

public class AdBannerWrap extends PublicUseBean<AdBanner> {

	public List<AdBanner> list;

	public static AdBannerWrap parse(String jsonstr){
		return BeanParseUtil.parse(jsonstr,AdBannerWrap.class);
	}
}
