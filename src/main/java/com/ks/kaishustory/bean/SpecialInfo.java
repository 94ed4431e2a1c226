/*
 * Parsed-response type with no fields of its own; parse hands the JSON to BeanParseUtil.
 */
package com.ks.kaishustory.bean;

public class SpecialInfo extends PublicUseBean<SpecialInfo>{

    public static SpecialInfo parse(String json){
        return BeanParseUtil.parse(json, SpecialInfo.class);
    }
}
