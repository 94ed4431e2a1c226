/*
 * Response bean holding a listen count as text; parse returns null on failure.
 */
package com.ks.kaishustory.bean;

public class CocosListenCountBeanData    extends PublicUseBean<CocosListenCountBeanData> {

	public String listenCount;

	public static CocosListenCountBeanData parse(String jsonstr)
	{
		return BeanParseUtil.parse(jsonstr,CocosListenCountBeanData.class);
	}
}
