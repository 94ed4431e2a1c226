package com.ks.kaishustory.utils;

import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * Small helpers of the shop pages.
 */
public class ShoppingCommonUtils {

    private ShoppingCommonUtils() {
    }

    /** A price without trailing zeros: "12.50" gives "12.5", "30.00" gives "30". Text that is no number comes back as it is. */
    public static String stripTrailingZeros(String price) {
        if (TextUtils.isEmpty(price)) {
            return price;
        }
        try {
            return new BigDecimal(price.trim()).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return price;
        }
    }
}
