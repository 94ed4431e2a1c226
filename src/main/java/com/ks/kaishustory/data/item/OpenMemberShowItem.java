/*
 * Models one row of a multi-type member page list. getItemType returns the stored itemType, which
 * lets a MultiItemEntity adapter pick the row's view. Each constructor sets itemType plus the
 * fields one kind of row needs, and other data is attached later through setters or public fields.
 * Fields not set stay null, zero or false, except spanSize, which starts at 6. Title rows also
 * keep a titleType, whose named values are the TITLE_TYPE_ constants.
 */
package com.ks.kaishustory.data.item;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ks.kaishustory.bean.ButtonPoint;
import com.ks.kaishustory.bean.StoryLayoutAdver;
import com.ks.kaishustory.bean.StoryLayoutItem;
import com.ks.kaishustory.bean.member.MemberCenterFloorListBean;
import com.ks.kaishustory.bean.member.MemberOpenPageBean;
import com.ks.kaishustory.data.protocol.MemberOpenPageADBean;

import java.util.List;

public class OpenMemberShowItem implements MultiItemEntity {

    /**
     * Every constructor overwrites this with the caller's type, so the initial 0 is never
     * returned.
     */
    private int itemType = 0;
    //会员开通页 套餐
    private List<MemberOpenPageBean.VipPackageBean> mMemberPackage;

    /**
     * Public, and also reachable through getStoryLayoutItems and setStoryLayoutItems; both routes
     * touch the same list.
     */
    public List<StoryLayoutItem> storyLayoutItems;
    private MemberOpenPageADBean mAdvertiseData;
    private List<MemberOpenPageBean.VipRightsBean.CardRightsBean> mPrivilegeData;
    private List<MemberOpenPageBean.TabsBean> mTabs;
    private StoryLayoutAdver adver;

    // 标题类型
    public static final int TITLE_TYPE_NORMAL = 2000;
    public static final int TITLE_TYPE_PRIVALEGE = 2001;
    public static final int TITLE_TYPE_THREE = 2002;
    public static final int TITLE_TYPE_TWO = 2003;
    public static final int TITLE_TYPE_PACKAGE = 2004;
    public static final int TITLE_TYPE_TIPS = 2005;

    // 会员订阅
    public static final int TYPE_PACKAGE = 100;
    // 提示标题
    public static final int TYPE_TIP_TITLE = 101;

    // 空白view
    public static final int ITEM_EMPTY_VIEW = 300;
    // ItemHeader
    public static final int ITEM_HEADER = 301;
    // 分区header 标题
    public static final int ITEM_TITLE = 302;
    // 分区header 标题
    public static final int ITEM_TITLE_BIG = 303;
    // 会员套餐
    public static final int ITEM_MEMBER_PACKAGE = 304;
    // 会员赠送龙券和助力
    public static final int ITEM_MEMBER_SEND_GIFT_AND_HELP = 305;
    // 会员协议
    public static final int ITEM_MEMBER_AGREEMENT = 306;
    // 会员广告
    public static final int ITEM_MEMBER_ADVERTISE = 307;
    // 会员特权
    public static final int ITEM_MEMBER_PRIVILEGE = 308;
    // 会员底部标签
    public static final int ITEM_MEMBER_TIPS = 309;
    public static final int ITEM_MEMBER_SERVICE = 310;
    public static final int ITEM_MEMBER_BUTTON = 311;
    //    会员标题
    public static final int ITEM_MEMBER_FLOOR_TITLE = 312;
    //    会员商城商品列表
    public static final int ITEM_MEMBER_MALL_PRODUCT = 313;


    //training camp 会员商城
    public static final int ITEM_TRAININGCAMP_ONE_LINE_THREE_GRAPH = 315;
    /**
     * The two-graph value 314 sits below the three-graph 315. The ITEM_ values 300 to 315 are all
     * distinct, so each can key a separate view.
     */
    public static final int ITEM_TRAININGCAMP_ONE_LINE_TWO_GRAPH = 314;


    /**
     * Set only by the four-argument constructor; every other construction path leaves it null.
     */
    public MemberCenterFloorListBean.ContentBean contentbean;

    // 会员特权tips
    private String mWarmHint;
    /**
     * Kept at 6 by the first three constructors unless setSpanSize changes it; for example, new
     * OpenMemberShowItem(ITEM_TITLE).getSpanSize() returns 6.
     */
    private int spanSize = 6;
    public int layout;

    public int shownumber;

    public int layoutid;

    public int nextPoint;

    public int showMore;

    public String title;
    public int titleType;
    public String moreBtnName;

    public String subTitleName;
    public ButtonPoint buttonPoint;

    public String layoutIndex;

    public int leftMargin;

    public int rightMargin;

    private boolean hideLine;

    public boolean tagIsTwo;

    public boolean needPlaceSpace;

    /**
     * Sets only the type, for rows such as blank space whose content is attached later or not at
     * all.
     */
    public OpenMemberShowItem(int type) {
        this.itemType = type;
    }

    /**
     * Keeps titleType apart from itemType, so rows of one item type can carry different
     * TITLE_TYPE_ values.
     */
    public OpenMemberShowItem(int type, int titleType, String title){
        this.itemType = type;
        this.title = title;
        this.titleType = titleType;
    }

    //training camp 会员商城
    public OpenMemberShowItem(String title, int type, int layout, int layoutid, int shownumber, int showMore, int nextPoint) {
        // Leaves contentbean null and spanSize at 6; showMore and nextPoint are stored as given.
        this.itemType = type;
        this.title = title;
        this.layout = layout;
        this.layoutid = layoutid;
        this.shownumber = shownumber;
        this.showMore = showMore;
        this.nextPoint = nextPoint;
    }

    /**
     * The only constructor that sets spanSize and contentbean; title stays null.
     */
    public OpenMemberShowItem(MemberCenterFloorListBean.ContentBean contentbean, int type, int spanSize, int layout) {
        this.contentbean = contentbean;
        this.itemType = type;
        this.spanSize = spanSize;
        this.layout = layout;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setVipPackage(List<MemberOpenPageBean.VipPackageBean> bean) {
        this.mMemberPackage = bean;
    }

    public List<MemberOpenPageBean.VipPackageBean> getMemberPackage() {
        return mMemberPackage;
    }

    /**
     * Stores into mWarmHint, which getWarmHint returns, so the setter and getter names differ.
     */
    public void setTipContent(String mTipHint) {
        this.mWarmHint = mTipHint;
    }

    public String getWarmHint() {
        return mWarmHint;
    }

    public List<StoryLayoutItem> getStoryLayoutItems() {
        return storyLayoutItems;
    }

    public void setStoryLayoutItems(List<StoryLayoutItem> storyLayoutItems) {
        this.storyLayoutItems = storyLayoutItems;
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public void setAdvertise(MemberOpenPageADBean bean) {
        this.mAdvertiseData = bean;
    }

    public MemberOpenPageADBean getAdvertiseData() {
        return mAdvertiseData;
    }

    public void setTabBean(MemberOpenPageBean.TabsBean tab) {
        // Writes mVipTip, which is declared further down; Java allows fields to be declared after
        // the methods that use them.
        this.mVipTip = tab;
    }

    // 获取会员底部的提示语
    public MemberOpenPageBean.TabsBean getVipTipTab() {
        return mVipTip;
    }

    private MemberOpenPageBean.TabsBean mVipTip;

    public void setPrivilegeData(List<MemberOpenPageBean.VipRightsBean.CardRightsBean> privilegeData) {
        this.mPrivilegeData = privilegeData;
    }

    public List<MemberOpenPageBean.VipRightsBean.CardRightsBean> getPrivilegeData() {
        return mPrivilegeData;
    }

    public void setTabs(List<MemberOpenPageBean.TabsBean> tabs) {
        this.mTabs = tabs;
    }

    public List<MemberOpenPageBean.TabsBean> getTabs() {
        return mTabs;
    }

    /**
     * Stored in hideLine and read back through isHideLine; it is false until this is called.
     */
    public void setHideLastLine(boolean hideLine) {
        this.hideLine = hideLine;
    }

    public boolean isHideLine() {
        return hideLine;
    }
}
