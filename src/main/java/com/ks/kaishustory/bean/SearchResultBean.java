/*
 * Search results: a match type as text, album, story, special and category pages, and a list of
 * recommended albums.
 */
package com.ks.kaishustory.bean;

import java.util.List;
import java.io.Serializable;

public class SearchResultBean implements Serializable {
    public String matchType;
    public AblumBeanData albumlist;
    public StoryBeanData storylist;
    public SearchResultSubjectBeanData speciallist;
    public SearchResultCategoryBeanData categorylist;
    public List<AblumBean> recommendList;
}
