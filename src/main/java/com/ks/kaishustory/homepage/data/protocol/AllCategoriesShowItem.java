/*
 * Builds the typed rows of the category detail list. Each static factory creates an empty item,
 * sets a fixed type number (1 album, 2 story, 3 floor title, 4 load-more, 5 empty page, 6 course)
 * and fills only the fields that row uses, leaving the rest null. getItemType returns that number
 * so a multi-type adapter can pick the row's view. Any non-null beans the item holds must be
 * serializable as well, or serializing the item fails.
 */
package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.StoryBean;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One row of the category detail list (title, album, story, course, load-more or empty page).
 */
public class AllCategoriesShowItem implements MultiItemEntity, Serializable {
    /**
     * Fields are public and set directly. An item made with the no-arg constructor and no factory
     * has itemType 0, a value none of the factories produce.
     */
    public int itemType;
    public AblumBean ablumBean;
    public AllCategoriesDetailBean.VideoCourseBean courseBean;
    public StoryBean storyBean;
    public List<StoryBean> storyList;
    public String titleCount;
    public String titleName;

    public static AllCategoriesShowItem albumItem(AblumBean ablumBean) {
        AllCategoriesShowItem item = new AllCategoriesShowItem();
        item.itemType = 1;
        item.ablumBean = ablumBean;
        return item;
    }

    /**
     * The story row keeps the list it came from next to the chosen story, and stores that list by
     * reference.
     */
    public static AllCategoriesShowItem storyItem(StoryBean storyBean, List<StoryBean> storyList) {
        AllCategoriesShowItem item = new AllCategoriesShowItem();
        item.itemType = 2;
        item.storyBean = storyBean;
        item.storyList = storyList;
        return item;
    }

    /**
     * The count is kept as a string, so the caller formats it before passing it in.
     */
    public static AllCategoriesShowItem floorTitleItem(String titleName, String titleCount) {
        AllCategoriesShowItem item = new AllCategoriesShowItem();
        item.itemType = 3;
        item.titleName = titleName;
        item.titleCount = titleCount;
        return item;
    }

    public static AllCategoriesShowItem loadMoreItem() {
        AllCategoriesShowItem item = new AllCategoriesShowItem();
        item.itemType = 4;
        return item;
    }

    /**
     * Load-more and empty-page rows carry no data, only their type number.
     */
    public static AllCategoriesShowItem emptyPaperItemType() {
        AllCategoriesShowItem item = new AllCategoriesShowItem();
        item.itemType = 5;
        return item;
    }

    public static AllCategoriesShowItem courseItem(AllCategoriesDetailBean.VideoCourseBean courseBean) {
        AllCategoriesShowItem item = new AllCategoriesShowItem();
        item.itemType = 6;
        item.courseBean = courseBean;
        return item;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
