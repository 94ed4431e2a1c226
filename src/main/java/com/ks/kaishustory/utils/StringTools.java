/*
 * Formats a double as text, scaling values strictly between 0 and 1 up by ten, so 0.85 becomes
 * "8.5".
 */
package com.ks.kaishustory.utils;

import java.math.BigDecimal;

public class StringTools {

    /**
     * @desc 格式化double值，如果传1.0～0.0之间转换成10分制
     * @param num
     * @return
     */
    public static String covertValue(double num){
        if (num>0d&&num<1d){
            return String.valueOf(BigDecimal.valueOf(num).movePointRight(1).doubleValue());
        }else {
            return String.valueOf(num);
        }
    }
}
