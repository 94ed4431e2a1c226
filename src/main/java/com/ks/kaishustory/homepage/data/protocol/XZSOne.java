/*
 * Groups an article, a story and a content type string in one Serializable holder with no logic;
 * nothing here decides which of them is set.
 */
package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import com.ks.kaishustory.bean.PlayingArticle;
import com.ks.kaishustory.bean.StoryBean;

/**
 * One entry of the little-knowledge (xzs) banner.
 */
public class XZSOne implements Serializable {
    public PlayingArticle article;
    public String contenttype;
    public StoryBean story;
}
