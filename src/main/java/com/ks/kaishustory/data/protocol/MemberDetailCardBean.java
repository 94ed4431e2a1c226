/*
 * Wraps the list of membership cards for the detail screen, where each entry exposes its status,
 * type, expiry and two URL strings as public fields.
 */
package com.ks.kaishustory.data.protocol;

import com.ks.kaishustory.bean.PublicUseBean;

import java.util.List;

//会员详情卡片显示用的实体类
public class MemberDetailCardBean extends PublicUseBean<MemberDetailCardBean> {
    private List<VipCardInfo> vipUserInfos;

    public List<VipCardInfo> getVipUserInfos() {
        return vipUserInfos;
    }

    public void setVipUserInfos(List<VipCardInfo> vipUserInfos) {
        this.vipUserInfos = vipUserInfos;
    }

    public static class VipCardInfo {
        /**
         * 卡状态
         */
        public int cardStatus;
        /**
         * 会员类型
         */
        public int vipType;
        /**
         * 过期时间
         */
        public long expireTime;

        /**
         * Both URL fields start as empty strings rather than null, so a card whose URLs were never
         * assigned reads back as "".
         */
        public String cardBgUrl = "";

        public String cardTextUrl = "";
    }


}
