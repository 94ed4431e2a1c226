/*
 * Holds integer codes for membership card types and a monthly flag. MEMBER_CARD_YEAR and
 * MEMBER_CARD_NOT_MONTHLY share the value 1.
 */
package com.ks.kaishustory.utils;

public class Constant {
    /**
     * 年会员
     */
    public static final int MEMBER_CARD_YEAR = 1;
    /**
     * 是否月卡
     */
    public static final int MEMBER_CARD_IS_MONTHLY = 0;
    /**
     * 是否月卡
     */
    public static final int MEMBER_CARD_NOT_MONTHLY = 1;
    /**
     * 月会员
     */
    public static final int MEMBER_CARD_MONTH = 2;
    /**
     * 体验会员
     */
    public static final int MEMBER_CARD_EXPERIENCE = 3;
}
