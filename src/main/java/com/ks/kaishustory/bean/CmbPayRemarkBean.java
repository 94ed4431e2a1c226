/*
 * Response bean carrying one remark string, cmbRemark.
 */
package com.ks.kaishustory.bean;

public class CmbPayRemarkBean extends PublicUseBean<CmbPayRemarkBean> {
	public String cmbRemark;
}
