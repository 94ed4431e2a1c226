/*
 * Converts JSON text into a bean with fastjson for the parse methods.
 */
package com.ks.kaishustory.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

public class BeanParseUtil  {

	public static <T> T parse(String jsonString, Class<T> beanClass)
	{
		if (TextUtils.isEmpty(jsonString)) {
			return null;
		}
		try {
			return JSON.parseObject(jsonString, beanClass);
		}catch (Exception e){
			e.printStackTrace();
			return  null;
		}
	}
}
