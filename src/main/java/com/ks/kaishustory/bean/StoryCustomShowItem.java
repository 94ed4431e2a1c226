package com.ks.kaishustory.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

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
    public int itemType;
    private int spanSize;
    public String showCountdown;
    public String moreBtnName;
    public int fmmode;
    public boolean userInfoComplete;
    public ButtonPoint buttonPoint;
    public ButtonPoint topPoint;
    public List<String> subtitle;
    public String nextPointEcUrl;
    public StoryLayoutItem arg0;
    public ButtonPoint bottomPoint;
    public List<StoryLayoutItem> datas;

    public StoryCustomShowItem() {
    }

    public StoryCustomShowItem(String title, List<String> subtitle, int layout, int layoutid, int shownumber, int showmore, ButtonPoint topPoint, String showCountdown, long countdownEndTime, String nextPointEcUrl, String moreBtnName) {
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

    public StoryCustomShowItem(StoryLayoutItem arg0, int layout, int layoutIndex, int layoutid) {
        this.arg0 = arg0;
        this.layout = layout;
        this.layoutIndex = layoutIndex;
        this.layoutid = layoutid;
    }

    public StoryCustomShowItem(int layout, int layoutid, ButtonPoint bottomPoint) {
        this.layout = layout;
        this.layoutid = layoutid;
        this.bottomPoint = bottomPoint;
    }

    public StoryCustomShowItem(List<StoryLayoutItem> datas, int layout, int layoutIndex) {
        this.datas = datas;
        this.layout = layout;
        this.layoutIndex = layoutIndex;
    }

    public StoryCustomShowItem(int fmmode, int layout, int layoutid, int shownumber, int showmore, ButtonPoint topPoint) {
        this.fmmode = fmmode;
        this.layout = layout;
        this.layoutid = layoutid;
        this.shownumber = shownumber;
        this.showmore = showmore;
        this.topPoint = topPoint;
    }

    public StoryCustomShowItem(int layout, StoryLayoutAdver adver, int layoutIndex) {
        this.layout = layout;
        this.adver = adver;
        this.layoutIndex = layoutIndex;
    }

    public StoryCustomShowItem(StoryLayoutAdver adver, int layout) {
        this.adver = adver;
        this.layout = layout;
    }

    public int getItemType() {
        return itemType;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }
}
