/*
 * Builds the typed rows of the search result list. Every factory goes through the private item
 * helper, which sets the type number, the styled text and the two margins. The factory then adds
 * the one or two beans that row needs. The types are 1 album, 2 story, 3 floor title, 4 empty
 * tips, 5 hit or hot story, 6 contained album list, 7 more, 8 subject and 9 category. getItemType
 * returns the number so a multi-type adapter can choose the view.
 */
package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.SearchResultCategoryBeanData;
import com.ks.kaishustory.bean.SearchResultSubjectBeanData;
import com.ks.kaishustory.bean.StoryAblumRecommend;
import com.ks.kaishustory.bean.StoryBean;
import android.text.SpannableString;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One row of the search result list.
 */
public class SearchResultShowItem implements MultiItemEntity, Serializable {
    public int itemType;
    public SearchResultCategoryBeanData categoryBeanData;
    public List<AblumBean> containsAlbumList;
    public String floorTitleName;
    public StoryBean hitStory;
    public int marginBottom;
    public int marginTop;
    public StoryAblumRecommend recommend;
    public SpannableString spannableContent;
    public AblumBean storyInAlbum;
    public SearchResultSubjectBeanData.SubjectItem subjectItem;
    public boolean textBold;

    /**
     * Every row is built here, so a new row type needs only a new number and its extra fields.
     */
    private static SearchResultShowItem item(int itemType, SpannableString content, int marginTop, int marginBottom) {
        SearchResultShowItem item = new SearchResultShowItem();
        item.itemType = itemType;
        item.spannableContent = content;
        item.marginTop = marginTop;
        item.marginBottom = marginBottom;
        return item;
    }

    public static SearchResultShowItem albumItem(StoryAblumRecommend recommend, SpannableString content, int marginTop, int marginBottom) {
        SearchResultShowItem item = item(1, content, marginTop, marginBottom);
        item.recommend = recommend;
        return item;
    }

    /**
     * Shortcut for a story row with both margins 0, the same as calling the four-argument form
     * with 0, 0.
     */
    public static SearchResultShowItem storyItem(StoryAblumRecommend recommend, SpannableString content) {
        return storyItem(recommend, content, 0, 0);
    }

    public static SearchResultShowItem storyItem(StoryAblumRecommend recommend, SpannableString content, int marginTop, int marginBottom) {
        SearchResultShowItem item = item(2, content, marginTop, marginBottom);
        item.recommend = recommend;
        return item;
    }

    /**
     * A floor title; the margins are in dp.
     */
    public static SearchResultShowItem floorTitleItem(String floorTitleName, int marginTop, int marginBottom, boolean textBold) {
        // Floor titles pass null as the text, and their label goes into floorTitleName and
        // textBold instead.
        SearchResultShowItem item = item(3, null, marginTop, marginBottom);
        item.floorTitleName = floorTitleName;
        item.textBold = textBold;
        return item;
    }

    /**
     * An empty-tips row carries only its text, with both margins 0.
     */
    public static SearchResultShowItem emptyTipsItem(SpannableString content) {
        return item(4, content, 0, 0);
    }

    public static SearchResultShowItem hitOrHotStoryItem(StoryBean hitStory, SpannableString content, AblumBean storyInAlbum, int marginTop) {
        // Only the top margin can be set here, and the bottom margin is always 0. The story's
        // album is stored next to it so one row can hold both.
        SearchResultShowItem item = item(5, content, marginTop, 0);
        item.hitStory = hitStory;
        item.storyInAlbum = storyInAlbum;
        return item;
    }

    public static SearchResultShowItem containsAlbumListItem(List<AblumBean> containsAlbumList) {
        // This row has no text and zero margins, and it holds the album list by reference.
        SearchResultShowItem item = item(6, null, 0, 0);
        item.containsAlbumList = containsAlbumList;
        return item;
    }

    public static SearchResultShowItem moreItem(AblumBean storyInAlbum) {
        // The more row's only data is the album in storyInAlbum, with no text and zero margins.
        SearchResultShowItem item = item(7, null, 0, 0);
        item.storyInAlbum = storyInAlbum;
        return item;
    }

    public static SearchResultShowItem subjectItem(SearchResultSubjectBeanData.SubjectItem subjectItem, SpannableString content, int marginTop, int marginBottom) {
        // Subject rows keep the subject item next to the styled text and the given margins.
        SearchResultShowItem item = item(8, content, marginTop, marginBottom);
        item.subjectItem = subjectItem;
        return item;
    }

    public static SearchResultShowItem categoryItem(SearchResultCategoryBeanData categoryBeanData, SpannableString content, int marginTop, int marginBottom) {
        // Category rows keep the category data next to the styled text and the given margins.
        SearchResultShowItem item = item(9, content, marginTop, marginBottom);
        item.categoryBeanData = categoryBeanData;
        return item;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
