/*
 * Holds one product package record: it is filled from a string through BeanParseUtil or through
 * setters, and it is passed between Android components as a Parcel. Most members only get and set
 * fields. The logic lies in three places. Prices are formatted with NumberFormat, and the real
 * price is scaled by the ChannelRebateManager rebate whenever rebating is on. Viewing access is
 * decided from the purchase state, contenttype, vipLabelType and the MemberUtils membership state.
 * vipLabelType is also mapped to the left and right tag drawables. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order, because the nested Param type and the
 * other beans are read back by position.
 */
package com.ks.kaishustory.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ks.kaishustory.utils.ChannelRebateManager;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.ks_base.R;

import java.text.NumberFormat;
import java.util.List;

/**
 * 一个封装了众多产品的类
 */
public class CommonProductsBean implements Parcelable {
    private static final long serialVersionUID = 8874476787423063212L;
    /**
     * 成就珍藏
     */
    public static final int INTPRODUCTCONTENTTYPE_ABLUM = 1;
    /**
     * 故事
     */
    public static final int INTPRODUCTCONTENTTYPE_STORY = 2;
    /**
     * 年包
     */
    public static final int INTPRODUCTCONTENTTYPE_YEARBAG = 3;
    public static final int INTPRODUCTCONTENTTYPE_MMWEIKE = 4;
    /**
     * 妈妈微课专辑
     */
    public static final int INTPRODUCTCONTENTTYPE_MMWEIKEABLUM = 7;
    public static final int INTPRODUCTCONTENTTYPE_XZSSTROY = 8;
    /**
     * 微课专辑
     */
    public static final int INTPRODUCTCONTENTTYPE_WKVIDEOABLUM = 13;
    /**
     * 训练营
     */
    public static final int INTPRODUCTCONTENTTYPE_CAMP = 11;
    /**
     * 会员服务卡
     */
    public static final int INTPRODUCTCONTENTTYPE_VIPCARD = 15;
    /**
     * 直播
     */
    public static final int INTPRODUCTCONTENTTYPE_LIVE_BROADCAST= 17;
    /**
     * 体验课中文课
     */
    public static final int INTPRODUCTCONTENTTYPE_CHINES_TYK = 16;
    /**
     * 体验课英文课
     */
    public static final int INTPRODUCTCONTENTTYPE_ENGLISH_TYK = 18;
    /**
     * 体验课系统课
     */
    public static final int INTPRODUCTCONTENTTYPE_SYSTME_COURSE_TYK = 19;
    /**
     * 实物
     */
    public static final int INTPRODUCTCONTENTTYPE_REALGOOD = 20;

    /**
     * 拼团
     */
    public static final int INTPRODUCTCONTENTTYPE_PINGROUP = 21;
    /**
     * 小班课
     */
    public static final int INTPRODUCTCONTENTTYPE_SMALL_CLASS = 22;

    /**
     * Not written by writeToParcel, so a copy rebuilt from a Parcel always holds 0 here, whatever
     * the source bean had.
     */
    protected int vipLabel;//是否是vip产品 0：否，1：是，
    /**
     * Drives most of the display and access logic below. A value of 1 or 4 counts as member free
     * in isMemberFree and isAvailableViewProduct. Values 2, 3, 5 and 6 select the boutique tag
     * icons. Any nonzero value lets setMemberFlagImageView show its flag.
     */
    protected int vipLabelType;//VIP 标签类型（1、限时免费；2、精品延播出；3、精品优先听加新；4、会员免费听；5、精品延播出加新；6、精品优先听；0、正常产品）

    /**
     * 产品包ID (即产品包的唯一标识)
     */
    protected int productid;

    /**
     * Starts at 1 for beans made through either public constructor, until a setter or the Parcel
     * constructor replaces it.
     */
    protected int isfinish = 1;// 是否包完结 ，1-是，0-否
    /**
     * Holds -1 until it is set or read back from a Parcel.
     */
    protected int lasterstoryid = -1;

    /**
     * 产品包的名称
     */
    protected String productname;

    /**
     * 产品包类型
     * 1：成就珍藏
     * 2：故事
     * 3：年包
     * 4：妈妈微课
     */
    protected int contenttype;

    /**
     * 内容包ID
     */
    protected int contentid;

    /**
     * 封面地址
     */
    protected String iconurl;
    /**
     * 实际价格
     */
    protected double realityprice;
    /**
     * 显示价格
     */
    protected double showprice;
    /**
     * 纯音频车联网封面
     */
    protected String adimgurl;
    /**
     * 纯音频车联网封面跳转地址
     */
    protected String adlink;
    /**
     * 纯音频iconurl
     */
    protected String homeiconurl;
    protected String coverurl;
    /**
     * 是否购买，0=未购买，1=已购买
     */
    protected int alreadybuy;

    /**
     * 音频个数
     */
    protected int auditicount;

    /**
     * Written to and read from the Parcel between auditicount and unit.
     */
    protected int salenumber;

    /**
     * 产品描述里面的音频个数描述
     */
    protected String unit;

    /**
     * 是否原创,1-原创，0-精选
     */
    protected int isoriginal;

    protected int issort;

    protected int isgive;// 1-赠送 0-不赠送

    /**
     * 是否新音频0=否，1=是
     */
    protected int isnew;

    /**
     * 是否已经包含在了书架或订阅记单里面，0-否，1-是
     */
    protected int issubscribe;

    protected String notifycontent;

    /**
     * 标题包含多少个故事，>0是数字
     */
    protected String contentstorycount;

    /**
     * 标题包含多少个故事字符串
     */
    protected String titlestorycount;

    protected String content;

    /**
     * 收听次数
     */
    protected String shownum;

    /**
     * 时长
     */
    protected String duration;

    protected String lastupdatetime;

    protected int lastupdateaudition;

    /**
     * 年龄称谓,比如 0-2岁
     */
    public String aidsName;

    /**
     * 地区id,(0代表全国,不填查询全部)
     */
    public String addrid;

    /**
     * Public and written to the Parcel between addrid and label, although no getter or setter
     * exists for it.
     */
    public int campId;

    protected String label;
    protected String coverurlnew;

    public int isShare;//1 不分享，0 分享

    protected String covervideourl;//微课专辑视频封面
    protected String contentStr;//课程推荐页面里面跳转的url
    /**
     * Compared with SELLWAY_OK (1) to tell whether the product can be sold.
     */
    protected int sellway;//sellway：0 不可售卖 1 可售卖

    /**
     * 成就珍藏包含的微课个数
     */
    protected int storycount;

    /*一个推荐产品的页面line，当typeId等于2003时，child对象包含以下字段：
    productid:产品包ID（即产品包的唯一标识）
    childproductid:所包含的子产品包id
    child.data.playcounttxt:播放次数描述
    child.data.tag:标签
    child.data.image:子产品包封面地址
    child.data.araeaname:所属地区名称
    child.data.abstracts:摘要
    child.data.desc:描述
    child.data.title:标题*/
    protected WrapProduct childproductinfo;
    protected String playcounttxt;//播放次数描述
    protected String subhead;//副标题

    protected String contentdesc;//微课专辑描述
    protected String author;//微课专辑作者
    protected String authordescribe;//微课专辑作者描述


    /**
     * 父产品id
     */
    protected int parentId;

    //需要返给服务器，不是取书架的返给详情的字段；
    protected String sourceCode;

    /**
     * 会员价
     */
    protected double vipPrice;
    /**
     * 差价
     */
    protected double differencesPrice;
    /**
     * vip 标签图片
     */
    protected String vipLabelImg;
    /**
     * Neither packPer nor labelNames is written by writeToParcel. After a Parcel round trip they
     * hold 0 and null.
     */
    public int packPer;
    public List<String> labelNames;

    protected MyCouponItem coupon;

    protected StoryBean story_info;//故事信息

    /**
     * Leaves every field at its default, except isfinish at 1 and lasterstoryid at -1.
     */
    public CommonProductsBean() {
    }

    /**
     * Sets only the three fields that the tag and access checks read. alreadybuy stays 0, so
     * isAvailableViewProduct then depends only on contenttype, vipLabelType and the membership
     * state.
     */
    public CommonProductsBean(int productid, int contenttype, int vipLabelType) {
        this.productid = productid;
        this.contenttype = contenttype;
        this.vipLabelType = vipLabelType;
    }

    public String getCoverurlnew() {
        return coverurlnew;
    }

    public void setCoverurlnew(String coverurlnew) {
        this.coverurlnew = coverurlnew;
    }

    public String getLabel() {
        return label;
    }


    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public WrapProduct getChildproductinfo() {
        return childproductinfo;
    }

    public void setChildproductinfo(WrapProduct childproductinfo) {
        this.childproductinfo = childproductinfo;
    }

    public String getPlaycounttxt() {
        return playcounttxt;
    }

    public void setPlaycounttxt(String playcounttxt) {
        this.playcounttxt = playcounttxt;
    }

    public String getSubhead() {
        return subhead;
    }

    public void setSubhead(String subhead) {
        this.subhead = subhead;
    }

    public String getContentStr() {
        return contentStr;
    }

    public void setContentStr(String contentStr) {
        this.contentStr = contentStr;
    }

    public String getCovervideourl() {
        return covervideourl;
    }

    public void setCovervideourl(String covervideourl) {
        this.covervideourl = covervideourl;
    }

    public int getSellway() {
        return sellway;
    }

    public void setSellway(int sellway) {
        this.sellway = sellway;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getVipLabelType() {
        return vipLabelType;
    }

    public void setVipLabelType(int vipLabelType) {
        this.vipLabelType = vipLabelType;
    }

    public int getVipLabel() {
        return vipLabel;
    }

    public void setVipLabel(int vipLabel) {
        this.vipLabel = vipLabel;
    }

    public double getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(double vipPrice) {
        this.vipPrice = vipPrice;
    }

    public double getDifferencesPrice() {
        return differencesPrice;
    }

    public void setDifferencesPrice(double differencesPrice) {
        this.differencesPrice = differencesPrice;
    }

    public String getVipLabelImg() {
        return vipLabelImg;
    }

    public void setVipLabelImg(String vipLabelImg) {
        this.vipLabelImg = vipLabelImg;
    }

    public String getSourceCode() {
        return sourceCode;
    }

    public void setSourceCode(String sourceCode) {
        this.sourceCode = sourceCode;
    }

    public int getProductid() {
        return productid;
    }

    public void setProductid(int productid) {
        this.productid = productid;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public int getSalenumber() {
        return salenumber;
    }

    public void setSalenumber(int salenumber) {
        this.salenumber = salenumber;
    }

    public int getIsfinish() {
        return isfinish;
    }

    public void setIsfinish(int isfinish) {
        this.isfinish = isfinish;
    }

    public int getLasterstoryid() {
        return lasterstoryid;
    }

    public void setLasterstoryid(int lasterstoryid) {
        this.lasterstoryid = lasterstoryid;
    }

    public Param getParam() {
        return param;
    }

    public void setParam(Param param) {
        this.param = param;
    }

    /**
     * Declared after its accessors but written last in writeToParcel and read last in the Parcel
     * constructor.
     */
    protected Param param;

    public int getContenttype() {
        return contenttype;
    }

    public void setContenttype(int contenttype) {
        this.contenttype = contenttype;
    }

    public int getContentid() {
        return contentid;
    }

    public void setContentid(int contentid) {
        this.contentid = contentid;
    }

    public String getIconurl() {
        return iconurl;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    /**
     * 分类：成就珍藏和年包 用于是否显示VIP标签的判断
     */
    public boolean isStoryategoryForVipRight() {
        // True only for contenttype 1 or 3. This is narrower than isShowMemberFlag, which also
        // accepts types 4, 7 and 13.
        return contenttype == INTPRODUCTCONTENTTYPE_ABLUM
                || contenttype == INTPRODUCTCONTENTTYPE_YEARBAG;
    }

    /**
     * Goes through getRealityprice, so the channel rebate is applied before formatting. For
     * example, a stored 20.0 with a rebate multiplier of 0.8 gives "16元". Any exception while
     * formatting falls back to "0元".
     */
    public String getStringRealityprice() {
        try {
            // The default-locale NumberFormat keeps at most three fraction digits and drops
            // trailing zeros, so 19.9 gives "19.9" and 20.0 gives "20". Grouping is switched off
            // so 12345 stays "12345" and not "12,345".
            NumberFormat nf = NumberFormat.getInstance();
            nf.setGroupingUsed(false);
            return nf.format(getRealityprice()) + "元";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0元";
    }

    /**
     * 会员价格式化后加"元"，不乘以渠道返利比例
     */
    public String getVipPriceByFormatWithYuan() {
        try {
            NumberFormat nf = NumberFormat.getInstance();
            nf.setGroupingUsed(false);
            // Formats the raw vipPrice field. Unlike getStringRealityprice, no getter or rebate
            // step sits in between.
            return nf.format(vipPrice) + "元";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0元";
    }

    /**
     * 获取实际价格，返回处理后的价格
     */
    public double getRealityprice() {
         // The scaling happens on every read, and the field itself keeps the unscaled value. So
         // writeToParcel stores the raw price, and the rebate is applied again after the bean is
         // restored.
         if (ChannelRebateManager.needRebate2()){//渠道返利时按返利比例计算
             // The result is a plain double product; no rounding is done here. Any rounding comes
             // from NumberFormat in the string getters.
             return  realityprice * ChannelRebateManager.getRebateNum();
         }else {
             return realityprice;
         }
    }

    public void setRealityprice(double realityprice) {
        // Stores the value as given. Passing in a number obtained from getRealityprice while
        // rebating is on would apply the rebate a second time on the next read.
        this.realityprice = realityprice;
    }

    public String getAdimgurl() {
        return adimgurl;
    }

    public void setAdimgurl(String adimgurl) {
        this.adimgurl = adimgurl;
    }

    public String getAdlink() {
        return adlink;
    }

    public void setAdlink(String adlink) {
        this.adlink = adlink;
    }

    public String getHomeiconurl() {
        return homeiconurl;
    }

    public void setHomeiconurl(String homeiconurl) {
        this.homeiconurl = homeiconurl;
    }

    public String getCoverurl() {
        return coverurl;
    }

    public void setCoverurl(String coverurl) {
        this.coverurl = coverurl;
    }

    public double getShowprice() {
        return showprice;
    }

    /**
     * The shown price is never scaled by the channel rebate. Only the real price goes through
     * ChannelRebateManager.
     */
    public String getStringShowprice() {
        try {
            NumberFormat nf = NumberFormat.getInstance();
            nf.setGroupingUsed(false);
            return nf.format(showprice) + "元";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0元";
    }

    /**
     * Same formatting as getStringRealityprice, rebate included, but without the "元" suffix. On an
     * exception it falls back to "0".
     */
    public String getStringRealpriceWithoutYuan() {
        try {
            NumberFormat nf = NumberFormat.getInstance();
            nf.setGroupingUsed(false);
            return nf.format(getRealityprice());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    /**
     * Formats the unscaled showprice without a suffix, and falls back to "0" if formatting throws.
     */
    public String getStringShowpriceWithoutYuan() {
        try {
            NumberFormat nf = NumberFormat.getInstance();
            nf.setGroupingUsed(false);
            return nf.format(showprice);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    public void setShowprice(double showprice) {
        this.showprice = showprice;
    }

    /**
     * @return true 表示没有购买
     */
    public boolean isNotbuyed() {
        // Only exact matches count. An alreadybuy value other than 0 or 1 makes both isNotbuyed
        // and isAlreadybuyed return false.
        return alreadybuy == ALREADYBUY_NOBUY;
    }

    /**
     * @return true 表示已经购买
     */
    public boolean isAlreadybuyed() {
        return alreadybuy == ALREADYBUY_BUYED;
    }

    /**
     * @return 1 已购买
     * 0 未购买
     */
    public int getAlreadybuy() {
        return alreadybuy;
    }

    /**
     * The two alreadybuy values that isNotbuyed and isAlreadybuyed compare against.
     */
    public static final int ALREADYBUY_NOBUY = 0x00;
    public static final int ALREADYBUY_BUYED = 0x01;

    /**
     * The sellway value that marks a product as sellable.
     */
    public static final int SELLWAY_OK = 0x01;
    //会员标签
    public static final int TAG_STORY = 1;
    //精品标签
    public static final int TAG_FINE = 2;


    //可试听，已购买，免费课程，点击播放详情
    public boolean isAvailableViewProduct() {
        //已购买
        if (isAlreadybuyed()) {
            // A purchased product is viewable whatever its vipLabelType and whatever the
            // membership state.
            return true;
        }
        //在VIP有效期，并且 是会员免费（1 或者 4）, true ,否则false
        switch (getContenttype()){
            // Camp, mother micro-lesson, its album and the video album types ask
            // MemberUtils.isRealMember. Every other type asks isMemberAvailable instead. Both
            // paths still require vipLabelType 1 or 4.
            case INTPRODUCTCONTENTTYPE_CAMP:
            case INTPRODUCTCONTENTTYPE_MMWEIKE:
            case INTPRODUCTCONTENTTYPE_MMWEIKEABLUM:
            case INTPRODUCTCONTENTTYPE_WKVIDEOABLUM:
                // The && evaluates isRealMember first. For example, contenttype 11 with
                // vipLabelType 4 is viewable only for a real member, and vipLabelType 2 is never
                // viewable here unless bought.
                return MemberUtils.isRealMember() && (vipLabelType == 1 || vipLabelType == 4);
            default:
                // For example, contenttype 2 with vipLabelType 1 that is not bought returns true
                // only while isMemberAvailable holds. Type 0 returns false in every case.
                if (MemberUtils.isMemberAvailable()) {
                    return vipLabelType == 1 || vipLabelType == 4;
                }
                return false;

        }
    }

    /**
     * vip是否是免费商品
     */
    public boolean isMemberFree() {
        // Checks only the label. It ignores both the purchase state and whether the user currently
        // holds membership, which isAvailableViewProduct does check.
        return vipLabelType == 1 || vipLabelType == 4;
    }

    public void setAlreadybuy(int alreadybuy) {
        this.alreadybuy = alreadybuy;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getAuditicount() {
        return auditicount;
    }

    public void setAuditicount(int auditicount) {
        this.auditicount = auditicount;
    }

    public int getIsoriginal() {
        return isoriginal;
    }

    public void setIsoriginal(int isoriginal) {
        this.isoriginal = isoriginal;
    }

    public int getIsnew() {
        return isnew;
    }

    public int getIssort() {
        return issort;
    }

    /**
     * 是否已经包含在了书架或订阅记单里面，0-否，1-是
     */
    public int getIssubscribe() {
        return issubscribe;
    }

    public void setIssubscribe(int issubscribe) {
        this.issubscribe = issubscribe;
    }

    public String getNotifycontent() {
        return notifycontent;
    }

    public void setNotifycontent(String notifycontent) {
        this.notifycontent = notifycontent;
    }

    public String getContentstorycount() {
        // TextUtils.isEmpty covers both null and "", so callers always get at least "0" and never
        // null.
        if (TextUtils.isEmpty(contentstorycount)) {
            return "0";
        }
        return contentstorycount;
    }

    public void setContentstorycount(String contentstorycount) {
        this.contentstorycount = contentstorycount;
    }

    public String getTitlestorycount() {
        return titlestorycount;
    }

    public void setTitlestorycount(String titlestorycount) {
        this.titlestorycount = titlestorycount;
    }

    public String getLastupdatetime() {
        return lastupdatetime;
    }

    public void setLastupdatetime(String lastupdatetime) {
        this.lastupdatetime = lastupdatetime;
    }

    public int getLastupdateaudition() {
        return lastupdateaudition;
    }

    public void setLastupdateaudition(int lastupdateaudition) {
        this.lastupdateaudition = lastupdateaudition;
    }

    public void setIssort(int issort) {
        this.issort = issort;
    }

    public int getIsgive() {
        return isgive;
    }

    public void setIsgive(int isgive) {
        this.isgive = isgive;
    }

    public void setIsnew(int isnew) {
        this.isnew = isnew;
    }

    public String getShownum() {
        return shownum;
    }

    public void setShownum(String shownum) {
        this.shownum = shownum;
    }

    public String getDuration() {
        // Null or empty durations come back as "0", so callers can parse or show the value without
        // a null check.
        if (TextUtils.isEmpty(duration)) {
            return "0";
        }
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public int getAuditiduration() {
        return auditiduration;
    }

    public void setAuditiduration(int auditiduration) {
        this.auditiduration = auditiduration;
    }

    /**
     * Declared after its accessors; written to the Parcel between subhead and contentdesc.
     */
    protected int auditiduration;

    public String getContentdesc() {
        return contentdesc;
    }

    public void setContentdesc(String contentdesc) {
        this.contentdesc = contentdesc;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthordescribe() {
        return authordescribe;
    }

    public void setAuthordescribe(String authordescribe) {
        this.authordescribe = authordescribe;
    }


    public MyCouponItem getCoupon() {
        return coupon;
    }

    public void setCoupon(MyCouponItem coupon) {
        this.coupon = coupon;
    }

    public int getStorycount() {
        return storycount;
    }

    public void setStorycount(int storycount) {
        this.storycount = storycount;
    }

    protected String auditidesc;
    protected String lastupdatedesc;

    public String getAuditidesc() {
        return auditidesc;
    }

    public void setAuditidesc(String auditidesc) {
        this.auditidesc = auditidesc;
    }

    public String getLastupdatedesc() {
        return lastupdatedesc;
    }

    public void setLastupdatedesc(String lastupdatedesc) {
        this.lastupdatedesc = lastupdatedesc;
    }

    public StoryBean getStory_info() {
        return story_info;
    }

    public void setStory_info(StoryBean story_info) {
        this.story_info = story_info;
    }

    /**
     * Wraps one story and one album object; either may be null. writeParcelable records a null
     * marker for a missing object, and readParcelable turns that marker back into null.
     */
    public static class Param implements Parcelable {

        /**
         * 单个故事对象
         **/
        public StoryBean storyvalue;

        /**
         * 单个专辑对象
         **/
        public AblumBean ablumvalue;

        public static Param parse(String jsonStr) {
            // The target class decides which fields the parser fills: only storyvalue and
            // ablumvalue exist on Param.
            return BeanParseUtil.parse(jsonStr, Param.class);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // storyvalue is written first and ablumvalue second. The Parcel constructor reads them
            // in this same order, so both lines must move together.
            dest.writeParcelable(this.storyvalue, flags);
            dest.writeParcelable(this.ablumvalue, flags);
        }

        public Param() {
        }

        protected Param(Parcel in) {
            // Each class loader is passed so that readParcelable can find the matching CREATOR
            // when it rebuilds the nested object.
            this.storyvalue = in.readParcelable(StoryBean.class.getClassLoader());
            this.ablumvalue = in.readParcelable(AblumBean.class.getClassLoader());
        }

        /**
         * The static CREATOR field is what Android looks up when unparcelling a Param, including
         * when CommonProductsBean reads its param field.
         */
        public static final Creator<Param> CREATOR = new Creator<Param>() {
            @Override
            public Param createFromParcel(Parcel source) {
                return new Param(source);
            }

            @Override
            public Param[] newArray(int size) {
                return new Param[size];
            }
        };
    }

    public static CommonProductsBean parse(String jsonStr) {
        // Delegates to BeanParseUtil with this class as the target. Fields absent from the input
        // keep their defaults, such as isfinish 1 and lasterstoryid -1.
        return BeanParseUtil.parse(jsonStr, CommonProductsBean.class);
    }

    /**
     * 获取左上角标签类型
     */
    public static int getLeftTopTagType(CommonProductsBean bean) {
        // A null bean falls through to TAG_STORY, the same result as a bean with an ordinary
        // label.
        if (bean != null) {
            // Label types 2, 3, 5 and 6 map to the boutique tag. All others, including 0, 1 and 4,
            // map to the member tag. For example, vipLabelType 5 gives TAG_FINE (2) and
            // vipLabelType 4 gives TAG_STORY (1).
            if (bean.getVipLabelType() == 2 || bean.getVipLabelType() == 3
                    || bean.getVipLabelType() == 5 || bean.getVipLabelType() == 6) {
                return TAG_FINE;
            } else {
                return TAG_STORY;
            }
        }
        return TAG_STORY;
    }

    public static Uri gettagUriByType(int type) {
        // Builds an android.resource Uri from the fixed package name and the drawable's generated
        // integer id. Any type other than TAG_FINE gets the same left round member icon as
        // TAG_STORY.
        switch (type) {
            case TAG_FINE:
                return Uri.parse("android.resource://com.ks.kaishustory/" + R.drawable.pic_boutique_left_small);
            case TAG_STORY:
                return Uri.parse("android.resource://com.ks.kaishustory/" + R.drawable.icon_vip_tag_left_round);
        }
        return Uri.parse("android.resource://com.ks.kaishustory/" + R.drawable.icon_vip_tag_left_round);
    }

    public int getRightTopTagIcon() {
        // Uses the same grouping as getLeftTopTagType: 1 and 4 give the round member icon, and 2,
        // 3, 5 and 6 give the boutique icon. Every other value, 0 included, also gets the member
        // icon, so hiding the tag for normal products is up to the caller.
        switch (getVipLabelType()) {
            case 1:
            case 4:
                return R.drawable.icon_vip_tag_round;
            case 2:
            case 3:
            case 5:
            case 6:
                return R.drawable.pic_boutique_right;
            default:
                return R.drawable.icon_vip_tag_round;
        }
    }

    /**
     * This is the left-side counterpart with the same type grouping as getRightTopTagIcon. Note
     * that getLeftTopTagType treats 2, 3, 5 and 6 as boutique as well.
     */
    public int getLeftTopTagIcon() {
        // Returns a drawable resource id directly, unlike gettagUriByType, which wraps the left
        // icons in a Uri.
        switch (getVipLabelType()) {
            case 1:
            case 4:
                return R.drawable.icon_vip_tag_left_round;
            case 2:
            case 3:
            case 5:
            case 6:
                return R.drawable.pic_boutique_left_small;
            default:
                return R.drawable.icon_vip_tag_left_round;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.productid);
        dest.writeString(this.productname);
        dest.writeInt(this.contenttype);
        dest.writeInt(this.contentid);
        dest.writeString(this.iconurl);
        // Writes the raw field and not getRealityprice, so the rebate is not applied twice across
        // a round trip.
        dest.writeDouble(this.realityprice);
        dest.writeDouble(this.showprice);
        dest.writeString(this.adimgurl);
        dest.writeString(this.adlink);
        dest.writeString(this.homeiconurl);
        dest.writeString(this.coverurl);
        dest.writeInt(this.alreadybuy);
        dest.writeInt(this.auditicount);
        dest.writeInt(this.salenumber);
        dest.writeString(this.unit);
        dest.writeInt(this.isoriginal);
        dest.writeInt(this.issort);
        dest.writeInt(this.isgive);
        dest.writeInt(this.isnew);
        dest.writeInt(this.issubscribe);
        dest.writeString(this.notifycontent);
        dest.writeString(this.contentstorycount);
        dest.writeString(this.titlestorycount);
        dest.writeString(this.content);
        dest.writeString(this.shownum);
        dest.writeString(this.duration);
        dest.writeString(this.lastupdatetime);
        dest.writeInt(this.lastupdateaudition);
        dest.writeInt(this.isfinish);
        dest.writeInt(this.lasterstoryid);
        dest.writeString(this.aidsName);
        dest.writeString(this.addrid);
        dest.writeInt(this.campId);
        dest.writeString(this.label);
        dest.writeString(this.coverurlnew);
        dest.writeInt(this.isShare);
        dest.writeString(this.covervideourl);
        dest.writeString(this.contentStr);
        dest.writeInt(this.sellway);
        dest.writeInt(this.parentId);
        dest.writeInt(this.vipLabelType);
        dest.writeDouble(this.vipPrice);
        dest.writeDouble(this.differencesPrice);
        dest.writeString(this.vipLabelImg);
        // Nested beans go through writeParcelable, which records the class and allows null. The
        // reader must supply a class loader for each of them.
        dest.writeParcelable(this.childproductinfo, flags);
        dest.writeString(this.playcounttxt);
        dest.writeString(this.subhead);
        dest.writeInt(this.auditiduration);

        dest.writeString(this.contentdesc);
        dest.writeString(this.author);
        dest.writeString(this.authordescribe);
        dest.writeParcelable(this.coupon, flags);
        dest.writeInt(this.storycount);
        dest.writeParcelable(this.story_info, flags);
        dest.writeString(this.auditidesc);
        dest.writeString(this.lastupdatedesc);
        // param is the last entry; the Parcel constructor also reads it last.
        dest.writeParcelable(this.param, flags);
    }

    /**
     * Field initializers run before these reads. So isfinish and lasterstoryid start at 1 and -1,
     * and the parcel values then replace them. Fields that are not in the parcel keep their
     * defaults.
     */
    protected CommonProductsBean(Parcel in) {
        this.productid = in.readInt();
        this.productname = in.readString();
        this.contenttype = in.readInt();
        this.contentid = in.readInt();
        this.iconurl = in.readString();
        this.realityprice = in.readDouble();
        this.showprice = in.readDouble();
        this.adimgurl = in.readString();
        this.adlink = in.readString();
        this.homeiconurl = in.readString();
        this.coverurl = in.readString();
        this.alreadybuy = in.readInt();
        this.auditicount = in.readInt();
        this.salenumber = in.readInt();
        this.unit = in.readString();
        this.isoriginal = in.readInt();
        this.issort = in.readInt();
        this.isgive = in.readInt();
        this.isnew = in.readInt();
        this.issubscribe = in.readInt();
        this.notifycontent = in.readString();
        this.contentstorycount = in.readString();
        this.titlestorycount = in.readString();
        this.content = in.readString();
        this.shownum = in.readString();
        this.duration = in.readString();
        this.lastupdatetime = in.readString();
        this.lastupdateaudition = in.readInt();
        this.isfinish = in.readInt();
        this.lasterstoryid = in.readInt();
        this.aidsName = in.readString();
        this.addrid = in.readString();
        this.campId = in.readInt();
        this.label = in.readString();
        this.coverurlnew = in.readString();
        this.isShare = in.readInt();
        this.covervideourl = in.readString();
        this.contentStr = in.readString();
        this.sellway = in.readInt();
        this.parentId = in.readInt();
        this.vipLabelType = in.readInt();
        this.vipPrice = in.readDouble();
        this.differencesPrice = in.readDouble();
        this.vipLabelImg = in.readString();
        this.childproductinfo = in.readParcelable(WrapProduct.class.getClassLoader());
        this.playcounttxt = in.readString();
        this.subhead = in.readString();
        // auditiduration sits between subhead and contentdesc in both methods. The blank line in
        // writeToParcel does not mark any skipped value.
        this.auditiduration = in.readInt();
        this.contentdesc = in.readString();
        this.author = in.readString();
        this.authordescribe = in.readString();
        this.coupon = in.readParcelable(MyCouponItem.class.getClassLoader());
        this.storycount = in.readInt();
        this.story_info = in.readParcelable(StoryBean.class.getClassLoader());
        this.auditidesc = in.readString();
        this.lastupdatedesc = in.readString();
        this.param = in.readParcelable(Param.class.getClassLoader());
    }

    private boolean isShowMemberFlag() {
        // Accepts contenttype 1, 3, 4, 7 and 13. Camp (11) is left out here, although
        // isAvailableViewProduct groups it with 4, 7 and 13.
        return getContenttype() == INTPRODUCTCONTENTTYPE_ABLUM
                || getContenttype() == INTPRODUCTCONTENTTYPE_YEARBAG
                || getContenttype() == INTPRODUCTCONTENTTYPE_MMWEIKE
                || getContenttype() == INTPRODUCTCONTENTTYPE_MMWEIKEABLUM
                || getContenttype() == INTPRODUCTCONTENTTYPE_WKVIDEOABLUM;
    }

    /**
     * 做会员标记显示
     *
     * @param imgeViewFlag
     * @param isReal
     * @param dawableIdFlag
     */
    public void setMemberFlagImageView(String isReal, ImageView imgeViewFlag, int dawableIdFlag) {
        // A null view makes the call do nothing, with no visibility change at all.
        if (imgeViewFlag == null) {
            return;
        }
        // "01".equals also handles a null isReal, which falls to the GONE branch. The flag is
        // shown only when isReal is exactly "01", the contenttype passes isShowMemberFlag and
        // vipLabelType is nonzero. For example, "01" with type 3 and label 2 shows it, while type
        // 2 with the same label hides it.
        if ("01".equals(isReal)) {
            if (isShowMemberFlag()) {
                if (vipLabelType != 0) {
                    imgeViewFlag.setVisibility(View.VISIBLE);
                    // The drawable comes from the caller's resource id, not from the tag icon
                    // methods above, so this method decides visibility but not the image.
                    imgeViewFlag.setImageDrawable(imgeViewFlag.getResources().getDrawable(dawableIdFlag));
                } else {
                    imgeViewFlag.setVisibility(View.GONE);
                }
            } else {
                imgeViewFlag.setVisibility(View.GONE);
            }
        } else {
            imgeViewFlag.setVisibility(View.GONE);
        }
    }

    /**
     * Android looks up this static CREATOR to rebuild beans from a Parcel, and to size arrays
     * through newArray.
     */
    public static final Creator<CommonProductsBean> CREATOR = new Creator<CommonProductsBean>() {
        @Override
        public CommonProductsBean createFromParcel(Parcel source) {
            return new CommonProductsBean(source);
        }

        @Override
        public CommonProductsBean[] newArray(int size) {
            return new CommonProductsBean[size];
        }
    };
}
