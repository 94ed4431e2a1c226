/*
 * One gift or theme item: its images, name, id and type, whether the user owns it (had) and
 * whether it is in use (adorn).
 */
package com.ks.kaishustory.bean;

public class GiftHatInfo extends PublicUseBean<GiftHatInfo> {
    //礼物样式
    public String giftImgUrl;
    //礼物预览图
    public String modelImgUrl;
    //礼物名称
    public String giftName;
    //是否拥有该礼物
    public boolean had;
    //是否使用该主题
    public boolean adorn;
    //礼物对应的id
    public long giftId;
    //礼物种类
    public String giftType;

    public static GiftHatInfo parse(String jsonStr) {
        return BeanParseUtil.parse(jsonStr, GiftHatInfo.class);
    }
}
