/*
 * Response wrapper for the home button list. The list field is public, so the getter and setter
 * are optional ways to reach it.
 */
package com.ks.kaishustory.bean;

import java.util.List;

public class HomeButtonItemData extends PublicUseBean<HomeButtonItemData> {
    public List<HomeButtonItem> list;

    public List<HomeButtonItem> getList() {
        return list;
    }

    public void setList(List<HomeButtonItem> list) {
        this.list = list;
    }

    public static HomeButtonItemData parse(String jsonStr) {
        return BeanParseUtil.parse(jsonStr, HomeButtonItemData.class);
    }
}
