/*
 * Response bean holding a list of story ids as strings; parse returns null on empty or malformed
 * JSON.
 */
package com.ks.kaishustory.bean;

import java.util.List;

public class CocosListenReportBeanData    extends PublicUseBean<CocosListenReportBeanData> {

	public List<String> storyIdList;

	public static CocosListenReportBeanData parse(String jsonstr)
	{
		return BeanParseUtil.parse(jsonstr,CocosListenReportBeanData.class);
	}
}
