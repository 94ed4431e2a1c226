/*
 * Holds one page of special entries with paging counters and a more flag, built from JSON by
 * handing the text to BeanParseUtil.
 */
package com.ks.kaishustory.bean;

import java.util.List;

public class SpecialBeanData extends PublicUseBean<SpecialBeanData>{


    public int total_count;
    public int page_no;
    public int page_size;
    public boolean more;
    public List<SpecialDetailsData> list;

    public static SpecialBeanData parse(String json){
        return BeanParseUtil.parse(json, SpecialBeanData.class);
    }
}
