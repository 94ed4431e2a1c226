/*
 * Serializable type with no fields; parse only delegates to BeanParseUtil.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class HomeLCTagItem implements Serializable {

    public static HomeLCTagItem parse(String jsonStr) {
        return BeanParseUtil.parse(jsonStr, HomeLCTagItem.class);
    }


}
