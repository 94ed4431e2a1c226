/*
 * JSON holder for a list of AdBanner entries; parse yields null on empty or malformed input.
 */
package com.ks.kaishustory.bean;

import java.util.List;

public class AdBannerListData extends PublicUseBean<AdBannerListData> {
	public List<AdBanner> list;

	public static AdBannerListData parse(String jsonstr){
		return BeanParseUtil.parse(jsonstr,AdBannerListData.class);
	}
}
