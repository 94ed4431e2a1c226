/*
 * A ranking page with a long update time, a more flag and rows that each hold a story, a product
 * and a content type as text.
 */
package com.ks.kaishustory.bean;

import java.util.List;
import java.io.Serializable;

public class RankListData implements Serializable {
    public long lasterupdatedate;
    public List<RankListData.ListBean> list;
    public boolean more;


    public static class ListBean implements Serializable {
        public StoryBean story;
        public CommonProductsBean product;
        public String contenttype;



    }
}
