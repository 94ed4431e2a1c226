/*
 * Rounds money values to two decimal places and converts between strings and doubles. The string
 * helpers return 0.00 for empty or non-numeric input. The add, subtract, multiply and divide
 * helpers work in BigDecimal and round to a scale the caller chooses, using HALF_UP.
 */
package com.ks.kaishustory.utils;

import com.sobot.chat.utils.StringUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class CalculateTools {
    /**
     * 处理两位小数的方法
     */
    public static double saveDoubleNum(double d){
        // BigDecimal.valueOf uses the shortest decimal text of the double, so 2.675 becomes 2.68.
        return  BigDecimal.valueOf(d).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 把double数据处理成保留两位小数的方法
     */
    public static double getDouble(double d){
        // US symbols keep '.' as the separator so Double.valueOf can parse the result;
        // DecimalFormat rounds HALF_EVEN by default, so 0.125 gives ".12" and then 0.12, not 0.13.
        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        return Double.valueOf(df.format(d));
    }



    //返回double
    public static double returnDouble(String money) {
        // Empty input gives 0.0; otherwise "3.456" is formatted to "3.46" and parsed to 3.46.
        if (StringUtils.isEmpty(money)){
            return 0.00;
        }
        String doubleNumber = saveDoubleNumber(money);
        try {
            return Double.parseDouble(doubleNumber);
        }catch (Exception ex){

        }
        return 0.00;

    }
    //返回字符串
    public static String saveDoubleNumber(String money) {
        if (StringUtils.isEmpty(money)){
            return "0.00";
        }
        // Non-numeric text such as "abc" yields "0.00"; numeric text is rounded HALF_UP by
        // saveDoubleNum and then padded, so "5" becomes "5.00".
        if (isDouble(money)){
            double discountPrice = Double.parseDouble(money);
            return String.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(saveDoubleNum(discountPrice)));
        }else {
            return "0.00";
        }

    }

    //返回字符串
    public static String saveDoubleNumber(double money) {
        // Unlike the String overload, this DecimalFormat uses the default locale's symbols, so the
        // decimal separator follows the device locale.
        String doubleNumber = String.valueOf(new DecimalFormat("0.00").format(saveDoubleNum(money)));
        return doubleNumber;
    }
    /**
     * 判断是不是double类型
     */
    public static boolean isDouble(String str) {
        if (StringUtils.isEmpty(str)){
            return false;
        }
        try {
            // Only whether parsing succeeds matters; the parsed value is discarded.
            Double.parseDouble(str);
        } catch (Exception ex) {
            return false;
        }
        return true;
    }

    /**
     * 提供精确的加法运算。
     */
    public static double add(double v1, double v2, int scale) {
        // new BigDecimal(double) takes the exact binary value, not the shortest decimal text, so
        // add(1.005, 0, 2) gives 1.0 while saveDoubleNum(1.005) gives 1.01.
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.add(b2).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }


    /**
     * 提供精确的减法运算。
     */
    public static double subtract(double v1, double v2, int scale) {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.subtract(b2).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }


    /**
     * 提供精确的乘法运算。
     */
    public static double multiply(double v1, double v2, int scale) {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.multiply(b2).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 提供（相对）精确的除法运算。
     * 精度
     */
    public static double divide(double v1, double v2, int scale) {

        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        // Rounds the quotient to scale digits with HALF_UP, so divide(1, 3, 2) gives 0.33; a zero
        // divisor makes BigDecimal.divide throw ArithmeticException.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
