/*
 * Groups the integer codes shared by the shopping screens: refund kinds, order-list filters,
 * trade, product, payment and refund states, coupon kinds and states, and a member-bar flag.
 * Several refund constants share the values 10, 40, 99 and 100, so a code alone cannot tell which
 * name produced it. The status checks are instance methods that keep no state; each compares its
 * argument with a single trade status, and callers need an instance to use them.
 */
package com.ks.kaishustory.bean.shopping;

public class ShoppingOrderConstant {
  /**
   * Refund kind: 1 is money only and 2 money and goods; 99, 68 and 69 sit in the same group with
   * values that do not collide with these.
   */
  public final static int ONLY_MONEY = 1;
  public final static int MONEY_GOODS = 2;
  public final static int INVOICE_LIST = 99;
  public final static int CAN_REFUND = 68;
  public final static int SaleAfter = 69;






  /**
   * Order-list filter codes 0 to 3, where 0 covers every order.
   */
  public final static int ALLTYPE = 0;
  public final static int PAYMENTSTYPE = 1;
  public final static int DELIVERYTYPE = 2;
  public final static int TAKE_DELIVERYTYPE = 3;

  /**
   * Trade status values do not follow process order: 45 is awaiting group, 50 and 70 are shipping
   * stages, 98 to 100 cover closing and completion, and 110 to 130 are after-sale.
   */
  public final static int TRADE_STATUS_UN_PAY = 10; //待付款
  public final static int TRADE_STATUS_SERVICEING = 98; //交易关闭中，客服退款中
  public final static int TRADE_STATUS_CLOSED = 99; //交易已关闭
  public final static int TRADE_STATUS_FINISHED = 100; //交易已完成

  public final static int TRADE_STATUS_UN_SEND = 50; // 待发货
  public final static int TRADE_STATUS_UN_RECEIVE_GOODS = 70; // 待收货
  public final static int TRADE_STATUS_UN_GROUP = 45; //待成团

  public static final int TRADE_STATUS_SALEAFTER_ING = 110;//售后中
  public static final int TRADE_STATUS_SALEAFTER_OK = 120;//售后成功
  public static final int TRADE_STATUS_SALEAFTER_CLOSED = 130;//售后关闭

  /**
   * 正常
   */
  public final static int SHOPPINGPRODUCTSTATUS_ONSHELF = 2;

  /**
   * 商品状态已失效
   */
  public final static int SHOPPINGPRODUCTSTATUS_EXPRIE = 0;

  /**
   * 商品状态未上架
   */
  public final static int SHOPPINGPRODUCTSTATUS_NOTONSHELF = 1;

  /**
   * 商品已下架
   */
  public final static int SHOPPINGPRODUCTSTATUS_UNSHELF = 3;

  /**
   * 商品有规格、状态，并且:比如有箱规-库存为0，或者规格等于0，或者库存为0
   */
  public final static int SHOPPINGPRODUCTSTATUS_OUTOFSTOCK = 8;

  public final static int SHOPPING_MAINSKU = 1; // 主商品
  public static final int SHOPPING_PAY_STATUS_WAITINGFOR = 0; // 等待付款
  public static final int SHOPPING_PAY_STATUS_PAYED  = 1; // 已付款

  /**
   * Payment method codes: 1 is WeChat, 2 Alipay and 9 any method.
   */
  public static final int SHOPPINGPAYTYPE_NONE  = 9; // 支付方式不限
  public static final int SHOPPINGPAYTYPE_ZFB  = 2; // 支付宝
  public static final int SHOPPINGPAYTYPE_WX  = 1; // 微信


  /**
   * 退款状态
   * 申请中
   */
  public static final int REFUND_COMMIT  = 10;


  /**
   * Has the same value as REFUND_COMMIT, so a switch cannot list both as case labels.
   */
  public static final int REFUND_ONLYMONEY_COMMIT  = 10;

  /**
   * 等待客服审核
   */
  public static final int REFUND_CUSTOMER_SERVICE  = 20;
  /**
   * 等待退货
   */
  public static final int REFUND_MERCHANDISE_RETURNED  = 30;
  /**
   * 等待仓库收货
   */
  public static final int REFUND_WAREHOUSE_RECEIPT  = 40;


  /**
   * Has the same value as REFUND_WAREHOUSE_RECEIPT, so a refund status of 40 alone does not say
   * which is meant.
   */
  public static final int REFUND_ONLYMONEY_CUSTOMER_CKECKING  = 40;
  /**
   * 已关闭
   */
  public static final int REFUND_CLOSED  = 99;

  /**
   * Equal to REFUND_CLOSED.
   */
  public static final int REFUND_ONLYMONEY_OVER_ERROR  = 99;
  /**
   * 已完成
   */
  public static final int REFUND_COMPLETE  = 100;


  /**
   * Equal to REFUND_COMPLETE.
   */
  public static final int REFUND_ONLYMONEY_OVER  = 100;



  /***
   * 优惠券接口返回累参
   * 满减券
   */
  public final static int COUPONTYPE_FULLREDUCTION = 1;
  /**
   * 打折券
   */
  public final static int COUPONTYPE_DISCOUNT = 2;
  /**
   * 随机立减券
   */
  public final static int COUPONTYPE_RANDOMSUB = 3;

  /**
   * 未领取
   */
  public final static int COUPONRECEIVE_UNRECEIVE = 0;
  /**
   * 已领取
   */
  public final static int COUPONRECEIVE_RECEIVED = 1;
  /**
   * 已抢完
   */
  public final static int COUPONRECEIVE_ROBBED = 2;

  /**
   * 会员条 1为显示，0为不显示
   */
  public final static String SHOPPING_CAR_SHOW_MEMBERBAR = "1";

  /**
   * These six checks compare exactly, so the after-sale statuses 110 to 130 and the group status
   * 45 match none of them.
   */
  public boolean isClosed(int tradeStatus){
    return tradeStatus == TRADE_STATUS_CLOSED;
  }

  public boolean isFinished(int tradeStatus){
    return tradeStatus == TRADE_STATUS_FINISHED;
  }

  public boolean isServiceing(int tradeStatus){
    return tradeStatus == TRADE_STATUS_SERVICEING;
  }

  public boolean isUnPay(int tradeStatus){
    return tradeStatus == TRADE_STATUS_UN_PAY;
  }
  public boolean isUnReceiveGoods(int tradeStatus){
    return tradeStatus == TRADE_STATUS_UN_RECEIVE_GOODS;
  }
  public boolean isUnSend(int tradeStatus){
    return tradeStatus == TRADE_STATUS_UN_SEND;
  }









}
