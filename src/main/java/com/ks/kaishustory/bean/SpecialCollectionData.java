/*
 * Carries a state and a count for a special, built from JSON by handing the text to BeanParseUtil.
 */
package com.ks.kaishustory.bean;

public class SpecialCollectionData extends PublicUseBean<SpecialCollectionData> {

    public int state;
    public int count;

    public static SpecialCollectionData parse(String json) {
        return BeanParseUtil.parse(json, SpecialCollectionData.class);
    }
}
