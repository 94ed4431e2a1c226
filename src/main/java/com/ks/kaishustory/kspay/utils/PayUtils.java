/*
 * Classifies integer content types into groups: 4, 7 and 13 for isWeike; 1 to 3 for isStory; 22
 * for isSmallClass; 11, 18 and 19 for isCamp. Any other value matches none of them.
 */
package com.ks.kaishustory.kspay.utils;

/**
 * 支付工具类
 */
public class PayUtils {


    public static boolean isWeike(int contentType) {
        return contentType == 4 || contentType == 7 || contentType == 13;
    }

    public static boolean isStory(int contentType) {
        return contentType == 1 || contentType == 2 || contentType == 3;
    }

    public static boolean isSmallClass(int contentType) {
        return contentType == 22;
    }

    public static boolean isCamp(int contentType) {
        return contentType == 11 || contentType == 19 || contentType == 18;
    }

}
