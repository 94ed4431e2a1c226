/*
 * Response bean exposing a list of StoryBean columns through a getter and setter; parse returns
 * null on empty or bad JSON.
 */
package com.ks.kaishustory.bean;

import java.util.List;

public class ClumnsBeanData    extends PublicUseBean<ClumnsBeanData> {

	private List<StoryBean> columns;

	public List<StoryBean> getColumns() {
		return columns;
	}

	public void setColumns(List<StoryBean> columns) {
		this.columns = columns;
	}

	public static ClumnsBeanData parse(String jsonstr)
	{
		return BeanParseUtil.parse(jsonstr,ClumnsBeanData.class);
	}
}
