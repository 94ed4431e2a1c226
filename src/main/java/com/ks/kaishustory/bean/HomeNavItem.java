package com.ks.kaishustory.bean;

import java.io.Serializable;

/**
 * type selects the icon style: 0 default, 1 category, 2 story, 3 default style 2, 4 journal.
 */
public class HomeNavItem implements Serializable{
//    -  0: default
//  - 1: classic    // 分类Icon
//  - 2: hostory   // 故事Icon
//  - 3: default_b // 默认样式2
//  - 4: journal   // 期刊样式

    public String name;
    public String iconurl;
    public int type;
    public String navid;

    /**
     * Delegates JSON decoding to BeanParseUtil.
     */
    public static HomeNavItem parse(String jsonStr) {
        return BeanParseUtil.parse(jsonStr, HomeNavItem.class);
    }
}
