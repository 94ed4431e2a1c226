/*
 * Payment response bean whose only field, clientparam, carries the order, merchant, amount,
 * product and membership details used to pay an order.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class ChargePayResultParam extends PublicUseBean<ChargePayResultParam> {

	public  static class ClinentParam implements Serializable {
		public String orderno;
		public String requestId;  //请求标识
		public String sign;//	签名
		public String url;//	支付地址
		public String jsonRequestData;

		public String merchantId;//	商户id
		public String charset;//	编码格式
		public int amount;//	金额
		public String showmoney;//	金额（几元）
		/**
		 * A productid missing from parsed JSON stays -1 rather than 0; bcharge likewise stays
		 * false.
		 */
		public int productid=-1;
		public int datafrom;

		public String orderid;
		public int isMonthly;
		public String productName;
		public String productDesc;
		public boolean isMemberCardPay;
		public int memberCardType;
        public boolean bcharge=false;

	}

	public ClinentParam clientparam;

}
