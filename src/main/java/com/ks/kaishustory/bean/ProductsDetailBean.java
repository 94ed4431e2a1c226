/*
 * A detail block: an int layout and sort, a title, content, comments and audition stories.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.List;

public class ProductsDetailBean implements Serializable {
    public int layout;
    public String content;
    public String title;
    public List<Comment> comments;
    public int sort;
    public List<StoryBean> auditions;
}
