/*
 * One page of recommendation results with paging counters, a more flag and separate album and
 * story lists, built from JSON through BeanParseUtil.
 */
package com.ks.kaishustory.bean;

public class StoryAblumRecommendDataV490 extends PublicUseBean<StoryAblumRecommendDataV490> {

    public int page_no;
    public int page_size;
    public int total_count;
    public boolean more;
    public QinziAblumBeanData albumlist;
    public QinziStoryBeanData storylist;


    public static StoryAblumRecommendDataV490 parse(String json){
        return BeanParseUtil.parse(json, StoryAblumRecommendDataV490.class);
    }
}
