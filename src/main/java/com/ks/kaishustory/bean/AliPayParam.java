/*
 * Serializable payment order parameters parsed from JSON; parse returns null for empty or
 * malformed input.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class AliPayParam implements Serializable {
	public String orderno;
	public String order_info;
	public int datafrom;

	public static AliPayParam parse(String jsonstr)
	{
		return BeanParseUtil.parse(jsonstr,AliPayParam.class);
	}
}
