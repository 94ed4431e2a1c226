/*
 * Describes one row or cell of a grid list: its view type, how many grid columns it spans, and the
 * layout data it shows, such as a title block, a content item, a list of items, an advert or an FM
 * entry. Each constructor fixes itemType and spanSize for one kind of row. It fills only the
 * fields that kind needs and leaves the rest at null, 0 or false. getItemType and getSpanSize hand
 * these two values back out.
 */
package com.ks.kaishustory.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * MultiItemEntity only asks for getItemType. Because the class is Serializable, any object stored
 * in its fields must be serializable too, or writing the item fails.
 */
public class StoryCustomShowItem implements MultiItemEntity, Serializable {
    public int layout;
    public int layoutIndex;
    public String title;
    public int layoutid;
    public int shownumber;
    public List<Integer> labelId;
    public String contenttype;
    public StoryLayoutItem listenItem;
    public String algs;
    public String alggroup;
    public String iid;
    public boolean showUserInfo;
    public String topLabelName;
    public boolean bCainiLike;
    public boolean tagIsTwo;
    public boolean bRightMargin;
    public boolean isButtonPoint;
    public int contentId;
    public boolean bHascolumncard;
    public int showmore;
    public int lasterupdatedateformat;
    public long lasterupdatedate;
    public String lockurl;
    public String leftimgurl;
    public String titletiptext;
    public String columnImgUrl;
    public int columntotalcount;
    public boolean bFM;
    public int rlPosition;
    public String backgroundurl;
    public StoryLayoutAdver backgroundPoint;
    public boolean showHeader;
    public boolean notShowBottomMargin;
    public int positionInHomeAllItems;
    public StoryLayoutAdver adver;
    public List<StoryLayoutItem> storyLayoutItems;
    public boolean showLookMoreForHopeListening;
    public StoryLayoutRankListData rankListData;
    public long countdownEndTime;
    /**
     * itemType is public and is also returned by getItemType, so writing the field directly
     * changes the reported view type.
     */
    public int itemType;
    /**
     * spanSize is private and changes only through the constructors and setSpanSize.
     */
    private int spanSize;
    public String showCountdown;
    public String moreBtnName;
    public int fmmode;
    public boolean userInfoComplete;
    public ButtonPoint buttonPoint;
    public ButtonPoint topPoint;
    public List<String> subtitle;
    public String nextPointEcUrl;

    /** Item types of the home feed rows (view types of HomeStoryRecyclerAdapter). */
    public static final int TYPE_TITLE = 20000;
    public static final int TYPE_ADVER = 20001;
    public static final int TYPE_FM = 20005;
    public static final int TYPE_BOTTOM_MORE = 20017;
    /** Rows are laid out on a grid of 6 columns: 6 is full width, 3 half, 2 a third. */
    public static final int SPAN_FULL = 6;

    /**
     * Leaves itemType and spanSize at 0 until a caller sets them.
     */
    public StoryCustomShowItem() {
    }

    /** The title row of a layout. */
    public StoryCustomShowItem(String title, List<String> subtitle, int layout, int layoutid, int shownumber, int showmore, ButtonPoint topPoint, String showCountdown, long countdownEndTime, String nextPointEcUrl, String moreBtnName) {
        this.itemType = TYPE_TITLE;
        this.spanSize = SPAN_FULL;
        this.title = title;
        this.subtitle = subtitle;
        this.layout = layout;
        this.layoutid = layoutid;
        this.shownumber = shownumber;
        this.showmore = showmore;
        this.topPoint = topPoint;
        this.showCountdown = showCountdown;
        this.countdownEndTime = countdownEndTime;
        this.nextPointEcUrl = nextPointEcUrl;
        this.moreBtnName = moreBtnName;
    }

    /** One content cell of a layout, spanSize columns wide. */
    public StoryCustomShowItem(StoryLayoutItem listenItem, int itemType, int spanSize, int layout) {
        this.listenItem = listenItem;
        this.itemType = itemType;
        // The caller picks the width: with SPAN_FULL at 6, three cells of spanSize 2 fill one row
        // (2+2+2=6), and two cells of spanSize 3 do the same.
        this.spanSize = spanSize;
        this.layout = layout;
    }

    /** The "more" row under a layout, opening its bottom button's target. */
    public StoryCustomShowItem(int layout, int layoutid, ButtonPoint bottomPoint) {
        this.itemType = TYPE_BOTTOM_MORE;
        this.spanSize = SPAN_FULL;
        this.layout = layout;
        this.layoutid = layoutid;
        this.buttonPoint = bottomPoint;
        // Among the constructors, only this one and the one delegating to it set isButtonPoint.
        this.isButtonPoint = true;
    }

    /** The "more" row under a layout, built again from the layout's own numbers. */
    public StoryCustomShowItem(int layout, int layoutid, int shownumber, int showmore, ButtonPoint buttonPoint) {
        // Delegating first gives this row TYPE_BOTTOM_MORE, full width and isButtonPoint true
        // before the two counts are added.
        this(layout, layoutid, buttonPoint);
        this.shownumber = shownumber;
        this.showmore = showmore;
    }

    /** A full-width row showing the whole content list of a layout. */
    public StoryCustomShowItem(List<StoryLayoutItem> storyLayoutItems, int itemType, int layout) {
        this.storyLayoutItems = storyLayoutItems;
        this.itemType = itemType;
        // A row holding the whole list spans all 6 columns whatever the size of the list.
        this.spanSize = SPAN_FULL;
        this.layout = layout;
    }

    /** The FM row. */
    public StoryCustomShowItem(int fmmode, int layout, int layoutid, int shownumber, int showmore, ButtonPoint topPoint) {
        this.itemType = TYPE_FM;
        this.spanSize = SPAN_FULL;
        this.fmmode = fmmode;
        this.layout = layout;
        this.layoutid = layoutid;
        this.shownumber = shownumber;
        this.showmore = showmore;
        this.topPoint = topPoint;
    }

    /** A full-width row of the given type around an advert. */
    public StoryCustomShowItem(int itemType, StoryLayoutAdver adver, int layout) {
        // The caller chooses the view type, so the same advert data can back different row kinds;
        // the two-argument form below passes TYPE_ADVER.
        this.itemType = itemType;
        this.spanSize = SPAN_FULL;
        this.adver = adver;
        this.layout = layout;
    }

    /** An advert row. */
    public StoryCustomShowItem(StoryLayoutAdver adver, int layout) {
        this(TYPE_ADVER, adver, layout);
    }

    public int getItemType() {
        return itemType;
    }

    public int getSpanSize() {
        // Returns 0 when the default constructor was used and setSpanSize was never called.
        return spanSize;
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }
}
