/*
 * A page of stories, each wrapped together with its content type as text, plus a more flag, a page
 * number and a total count.
 */
package com.ks.kaishustory.bean;

import java.util.List;
import java.io.Serializable;

public class QinziStoryBeanData implements Serializable {
    public boolean more;
    public List<QinziStoryBeanData.StoryWrapper> list;
    public int page_no;
    public int total_count;


    public static class StoryWrapper implements Serializable {
        public StoryBean story;
        public String contenttype;



    }
}
