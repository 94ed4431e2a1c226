/*
 * Response wrapper carrying one AdBanner in the ufo field.
 */
package com.ks.kaishustory.bean;

public class HomeUfoBean extends PublicUseBean<HomeUfoBean> {

    public AdBanner ufo;

    public static HomeUfoBean parse(String jsonStr) {
        return BeanParseUtil.parse(jsonStr, HomeUfoBean.class);
    }

}
