/*
 * One recharge option, identified for equality and hashing by rechargeid alone.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

//金额套餐
public class ChargePlanItem implements Serializable {

	public int rechargeid; //金额id
	public String rechargemoney; //显示金额
	public String exchangekb; //可以获得的凯币数
	public String tip; //内容
	public boolean bselect=false;

	/**
	 * Two items with the same rechargeid are equal even if their money, text or selection state
	 * differ.
	 */
	@Override
	public boolean equals(Object o) {

		if(o == null)   return false;
		if(o == this)
			return true;

		if(!(o instanceof ChargePlanItem))
			return false;

		if(((ChargePlanItem) o).rechargeid==this.rechargeid) {
			return true;
		} else {
			return false;
		}

	}

	@Override
	public int hashCode() {

		// Matches equals by hashing only rechargeid; id 5 hashes to 5.
		return new Integer(rechargeid).hashCode();
	}

	public static ChargePlanItem parse(String jsonstr)
	{
		return BeanParseUtil.parse(jsonstr,ChargePlanItem.class);
	}
}
