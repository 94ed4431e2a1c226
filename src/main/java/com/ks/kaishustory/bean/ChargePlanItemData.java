/*
 * Recharge plans from the server together with the account balance in KB.
 */
package com.ks.kaishustory.bean;

import java.util.ArrayList;

//从服务器获取到的充值方案
public class ChargePlanItemData    extends PublicUseBean<ChargePlanItemData> {

	public double uniosaccountkb;
	public ArrayList<ChargePlanItem> list;

	/**
	 * Cuts the balance text to 7 characters and drops a trailing ".0": 12.0 gives "12", 123.456789
	 * gives "123.456".
	 */
	public String getUniosaccountkbString()
	{
		try{
			String ukb=Double.toString(uniosaccountkb);
			if(ukb.length()>7)
				ukb=ukb.substring(0,7);
			if(ukb.endsWith(".0")){
				ukb=ukb.replace(".0","");
			}
			return ukb;
		}catch (Exception e){
			return "0";
		}
	}
	public static ChargePlanItemData parse(String jsonstr)
	{
		return BeanParseUtil.parse(jsonstr,ChargePlanItemData.class);
	}
}
