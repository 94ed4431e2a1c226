package com.ks.kaishustory.constants;

/**
 * 标签类型
 */

public class LableType {
    //默认
    public final static int DEFAULT = 0;
    //免费
    public final static int TYPE_MEMBER_FREE = 1;
    //付费+价格
    public final static int TYPE_MEMBER_PRICE = 2;
    //折扣
    public final static int TYPE_MEMBER_DISCOUNT = 3;
    //免费+会员权益
    public final static int TYPE_MEMBER_SPECIAL_FREE = 4;
    //付费+价格+会员权益
    public final static int TYPE_MEMBER_SPECIAL_PRICE = 5;
    //折扣+会员权益
    public final static int TYPE_MEMBER_SPECIAL_DISCOUNT = 6;
    //特殊故事（附加值录音引导）
    public final static int TYPE_SPECIAL_STORY = 15;
}
