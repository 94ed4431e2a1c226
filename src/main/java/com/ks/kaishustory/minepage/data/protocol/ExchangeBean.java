package com.ks.kaishustory.minepage.data.protocol;

import com.ks.kaishustory.bean.BeanParseUtil;

import java.io.Serializable;

/**
 *  兑换码的兑换结果Bean
 */
public class ExchangeBean implements Serializable{

    /**
     * Static but not final, so any code can reassign it; compare cardtype against it to detect an
     * experience card.
     */
    public static int CARD_TYPE_EXPERIENCE = 3;  //卡券类型，3：体验卡

    public int    code;  //0：兑换成功  1：已经兑换   2：兑换码已过期  -1：兑换失败
    public String exchangetype;//兑换码类型（ablumid,productid,money,expirationdate,monthlyid名称）
    public String msg;  //提示信息

    /**
     * A primitive double cannot be null: an absent field reads as 0, so "non-empty" in practice
     * means nonzero. The same holds for productid.
     */
    public double money;//不为空 表示兑换的是K币
    public long productid;//不为空 表示兑换的是课程或者专辑
    public String expiretime;//兑换的体验卡到期时间
    public String contentname;//兑换内容名称
    public String contenttype;//内容类型
    public int contentid;//卡券所对应的内容id
    public int cardtype;//卡券的类型（1专辑  2课程  3体验卡）
    public boolean hasbuymonthly;//用户是不是已经有超级体验官,百日宝宝，老师伴读，专家学堂（包含月度会员和季度会员）

    public static ExchangeBean parse(String json){
        return BeanParseUtil.parse(json,ExchangeBean.class);
    }
}
