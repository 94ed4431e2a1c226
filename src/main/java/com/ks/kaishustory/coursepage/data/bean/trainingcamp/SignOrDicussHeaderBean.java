/*
 * Data for the check-in or discussion floating header, parsed from JSON by parse into
 * SignOrDicussInfo. That object carries camp and product ids, an icon, discussion text, a camp
 * title and a CampSignConfVo with the check-in settings.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;

import java.io.Serializable;

/**
 * 签到/讨论悬浮窗
 */

public class SignOrDicussHeaderBean extends PublicUseBean<SignOrDicussHeaderBean> {
    public SignOrDicussInfo signOrDicussHeaderInfo;

    public static SignOrDicussHeaderBean parse(String objectStr) {
        return BeanParseUtil.parse(objectStr, SignOrDicussHeaderBean.class);
    }

    public static class SignOrDicussInfo implements Serializable {
        public String iconUrl;
        /**
         * Ids here are long, unlike the int ids in TrainingCampDetailBean.
         */
        public long campId;
        public long productId;
        public String discussion;
        public String campTitle;
        public CampSignConfVo campSignConfVo;
    }

    public static class CampSignConfVo implements Serializable {
        public String signDesc;
        public String date;// 是否是当天
        /**
         * 2=正常打卡 3=补卡 4=点赞
         */
        public int guideType;
        public int signStatus;//已打卡/未打卡
        /**
         * Open and close times are kept as unparsed strings.
         */
        public String signOpenTime;//开始时间
        public String signCloseTime;//关闭时间
        public int totalCount;//特性：这个字段表示前多少用户可以补卡，非补卡默认是0
    }
}
