/*
 * One page of stories with total count, page number, page size and a more flag, built from JSON
 * through BeanParseUtil.
 */
package com.ks.kaishustory.bean;

import java.util.List;

public class StoryBeanData extends PublicUseBean<StoryBeanData> {


    public int total_count;
    public int page_no;
    public int page_size;
    public boolean more;
    public List<StoryBean> list;


    public static StoryBeanData parse(String json){
        return BeanParseUtil.parse(json, StoryBeanData.class);
    }
}
