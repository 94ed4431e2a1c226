/*
 * Response wrapper holding a plain list of hot-search strings.
 */
package com.ks.kaishustory.bean;

import java.util.List;

public class HotSearchListBean extends PublicUseBean<HotSearchListBean> {


    public List<String> list;

    public static HotSearchListBean parse(String jsonStr) {
        return BeanParseUtil.parse(jsonStr, HotSearchListBean.class);
    }
}
