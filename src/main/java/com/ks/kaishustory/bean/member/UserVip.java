package com.ks.kaishustory.bean.member;

import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;

/**
 * Current user's VIP state. Time fields are in seconds where the field notes say so.
 */
public class UserVip extends PublicUseBean<UserVip> {

    // vipNo : 会员id
    public String vipNo;
    // cardType : 会员类型 1 普通会员
    public int cardType;
    // cardDetailsText : 会员详情文字
    public String cardDetailsText;
    // payType : 支付类型：1.微信支付，2.支付宝支付
    public String payType;
    // 是不是购买了自动续费
    public boolean hasBuyMonthly;
    // userId : 会员userId, nickName : 会员昵称
    public String nickName;
    /**
     * Stored as an int here, while MemberCardBean.VipUserBean keeps userId as a String.
     */
    public int userId;
    // headImgUrl : 会员头像
    public String headImgUrl;
    // remainTime : 剩余天数
    public int remainTime;
    // closeVipRemainDayTipTime : 不再提示开通会员剩多少天
    public long closeVipRemainDayTipTime;
    // currentCardRemainTime : Vip时长(月)
    public int currentCardRemainTime;
    // serviceTime : 系统当前时间所以需要转为date
    public  long serviceTime;
    // startTime : vip开始时间
    public long startTime ;
    // endTime : vip结束时间
    public long endTime;
    // vipRights : vip权益摘要 ,逗号分隔
    public String vipRights;
    // 是否月会员。0为非，1为是
    public int isMonthly;
    // 下一次还款时间。，单位是秒 只有isMonthly为1时才有该字段的值，否则为0
    public long nextPayTime;
    // vipStatus : 会员状态； 0非会员，1会员有效 2. 会员到期 3. 冻结 4.退费，目前没有冻结先忽略
    public int vipStatus;
    // expireTime : 到期时间，单位是秒 ，0表示非会员，可转成date
    public long expireTime;
    // 当前vip是否已经关闭提示
    public boolean isCloseVipRemainDayTip;

    // 绘本馆vip相关信息
    public static UserVip parse(String json) {
        // Delegates to BeanParseUtil, so null or bad JSON is handled however that class handles
        // it.
        return BeanParseUtil.parse(json, UserVip.class);
    }

}
