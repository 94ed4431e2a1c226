/*
 * Response bean carrying a single boolean result on top of PublicUseBean.
 */
package com.ks.kaishustory.bean;

public class BooleanResult extends PublicUseBean<BooleanResult> {
	public boolean result;
}
