/*
 * Hot-search response: each entry pairs a display name and icon with an AdBanner that defines
 * where it leads.
 */
package com.ks.kaishustory.bean;

import java.util.List;

//增加搜索关键词及其跳转链接 
public class HotSearchBean extends PublicUseBean<HotSearchBean> {
    public List<HotSearchVo> list;

    public static class HotSearchVo {
        public String name; //标题
        public String iconUrl; //图标
        public AdBanner adver;
    }

    public static HotSearchBean parse(String jsonStr) {
        return BeanParseUtil.parse(jsonStr, HotSearchBean.class);
    }
}
