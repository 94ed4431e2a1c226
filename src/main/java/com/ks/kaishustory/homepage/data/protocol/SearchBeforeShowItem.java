/*
 * Builds the typed rows of the pre-search page. Static factories create an item, set a fixed type
 * (1 title, 2 history tags, 3 hot word, 4 hot word advert) and fill only that row's fields.
 * getItemType returns the number so a multi-type adapter can pick the view.
 */
package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import com.ks.kaishustory.bean.HotSearchBean;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ks.ksui.tag.TagBean;

/**
 * One row of the page shown before a search (titles, history, hot words).
 */
public class SearchBeforeShowItem implements MultiItemEntity, Serializable {
    public int itemType;
    public HotSearchBean.HotSearchVo hotWordBean;
    /**
     * The caller supplies the hot word's position and the row keeps it, since nothing here
     * computes it.
     */
    public int hotWordPosition;
    public boolean isTitleShowDeleteButton;
    /**
     * The margins are plain ints passed through unchanged; the code that lays out the row decides
     * their unit.
     */
    public int titleMarginBottom;
    public int titleMarginTop;
    public String titleName;
    public List<TagBean> historyTags;

    public static SearchBeforeShowItem titleItem(String titleName, boolean showDeleteButton, int marginTop, int marginBottom) {
        SearchBeforeShowItem item = new SearchBeforeShowItem();
        item.itemType = 1;
        item.titleName = titleName;
        item.isTitleShowDeleteButton = showDeleteButton;
        item.titleMarginTop = marginTop;
        item.titleMarginBottom = marginBottom;
        return item;
    }

    /**
     * All history tags go into a single row, and that row holds the list by reference.
     */
    public static SearchBeforeShowItem searchHistoryItem(List<TagBean> historyTags) {
        SearchBeforeShowItem item = new SearchBeforeShowItem();
        item.itemType = 2;
        item.historyTags = historyTags;
        return item;
    }

    public static SearchBeforeShowItem hotWordItem(HotSearchBean.HotSearchVo hotWordBean, int position) {
        SearchBeforeShowItem item = new SearchBeforeShowItem();
        item.itemType = 3;
        item.hotWordBean = hotWordBean;
        item.hotWordPosition = position;
        return item;
    }

    /**
     * This row stores the same fields as hotWordItem, and only its type number 4 lets the adapter
     * draw it differently.
     */
    public static SearchBeforeShowItem hotWordAdverItem(HotSearchBean.HotSearchVo hotWordBean, int position) {
        SearchBeforeShowItem item = new SearchBeforeShowItem();
        item.itemType = 4;
        item.hotWordBean = hotWordBean;
        item.hotWordPosition = position;
        return item;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
