/*
 * Carries an encodeUserId and a data string, decoded from JSON by BeanParseUtil.
 */
package com.ks.kaishustory.bean;

public class AESPublicBean extends  PublicUseBean<AESPublicBean>{
    public String encodeUserId;
    public String data;
    public static AESPublicBean parse(String jsonStr) {
        return  BeanParseUtil.parse(jsonStr,AESPublicBean.class);
    }
}
