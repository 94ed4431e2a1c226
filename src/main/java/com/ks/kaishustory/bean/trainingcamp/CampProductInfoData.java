/*
 * Holds the product details of one camp: ids, titles, cover media, sale and bargain times, several
 * prices, purchase and gift codes, tag lists, its course list and a member tip, each private
 * behind an accessor pair. Three helpers read int codes as booleans, and changeToAblum copies a
 * subset of the fields into a new AblumBean so the camp can be passed where an album is expected.
 * Setters store values as passed, without validation.
 */
package com.ks.kaishustory.bean.trainingcamp;

import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;

import java.io.Serializable;
import java.util.List;

public class CampProductInfoData implements Serializable {

    /**
     * Names for campType codes; the set jumps from 3 to 6, and 4 and 5 have no name here.
     */
    public static final int CAMPTYPE_NORMAL = 1;
    public static final int CAMPTYPE_ANSWER = 2;
    public static final int CAMPTYPE_ENGLISH = 3;
    public static final int CAMPTYPE_SMALL_CLASS = 6;

    /**
     * Equals CAMPTYPE_NORMAL at 1 but is compared with campSystemType, not campType, so the two
     * checks are independent: campType 1 with campSystemType 0 is a normal camp but not a system
     * course.
     */
    public static final int CAMPTYPE_SYSTEM_COURSE = 1; //体系课

    private int campId;
    private int campSystemType;
    private int campSystemId;
    /**
     * The class start time is a String, while the bargain and system times are long values, so
     * callers have to parse it before comparing.
     */
    private String classStartTime;
    private String subtitle;
    private String title;
    private String iconUrl;
    private int totalStage;
    private String coverUrl;
    private String coverVideoUrl;
    /**
     * bargainEndTime, bargainStartTime and systemTime are stored as given; nothing in this class
     * compares them, so any bargain window check against systemTime happens in the caller.
     */
    private long bargainEndTime;
    private long bargainStartTime;
    private int bargainPriceStyle;
    private long systemTime;
    /**
     * Returns true only when campSystemType is exactly 1; 0 or any other code gives false.
     */
    public boolean isCampSystemCourse(){
        return campSystemType == CAMPTYPE_SYSTEM_COURSE;
    }
    private int contentType;
    private int totalBuyCount;
    /**
     * Prices are doubles stored as set, with no rounding, so a value such as 0.1 is held only
     * approximately.
     */
    private double showPrice;
    private int vipLabelType;
    private String vipLabelImg;
    private double realityPrice;
    /**
     * Raw purchase code; isAlreadybuyed reduces it to a boolean, while getIsAlreadyBuy and
     * changeToAblum pass the code itself on.
     */
    private int isAlreadyBuy;
    private double differencesPrice;
    public String getCoverVideoUrl() {
        return coverVideoUrl;
    }

    public void setCoverVideoUrl(String coverVideoUrl) {
        this.coverVideoUrl = coverVideoUrl;
    }

    public int getBargainPriceStyle() {
        return bargainPriceStyle;
    }

    public void setBargainPriceStyle(int bargainPriceStyle) {
        this.bargainPriceStyle = bargainPriceStyle;
    }

    public long getBargainStartTime() {
        return bargainStartTime;
    }

    public void setBargainStartTime(long bargainStartTime) {
        this.bargainStartTime = bargainStartTime;
    }

    public long getBargainEndTime() {
        return bargainEndTime;
    }

    public void setBargainEndTime(long bargainEndTime) {
        this.bargainEndTime = bargainEndTime;
    }


    public long getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }
    public int getCampSystemId() {
        return campSystemId;
    }

    public void setCampSystemId(int campSystemId) {
        this.campSystemId = campSystemId;
    }

    public int getCampSystemType() {
        return campSystemType;
    }

    public void setCampSystemType(int campSystemType) {
        this.campSystemType = campSystemType;
    }
    /**
     * buyStatus is a code separate from isAlreadyBuy and has no boolean helper; it is only stored
     * and returned.
     */
    private int buyStatus;
    private int productId;
    private int isGive;
    private String aidsName;
    private int hasAids;
    private int isShowConsult;
    private String consultUrl;
    private String salesCopy;
    /**
     * The list getters return the stored reference, so a caller that edits the list changes this
     * object, and null comes back when nothing was set.
     */
    private List<String> campTagList;
    private int campType;
    private List<String> labelNames;


    /**
     * Course entries for this camp; changeToAblum does not read this list and takes its story
     * count from the maxCount argument instead.
     */
    private List<CourseDetail> courserList;
    private int wkProductId;//已购卡口唯课商品编号
    /**
     * 会员提示语对象
     */
    private MemberTipBean memberTipBean;

    public List<String> getLabelNames() {
        return labelNames;
    }

    public void setLabelNames(List<String> labelNames) {
        this.labelNames = labelNames;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getHasAids() {
        return hasAids;
    }

    public void setHasAids(int hasAids) {
        this.hasAids = hasAids;
    }

    public String getAidsName() {
        return aidsName;
    }

    public void setAidsName(String aidsName) {
        this.aidsName = aidsName;
    }

    /**
     * Gifting is allowed only when isGive is exactly 1.
     */
    public boolean isCanGift(){
        return isGive == 1;
    }
    /**
     * Only code 1 counts as bought; any other code, including 2, gives false.
     */
    public boolean isAlreadybuyed(){
        return isAlreadyBuy == 1;
    }

    public int getIsAlreadyBuy() {
        return isAlreadyBuy;
    }

    public void setIsAlreadyBuy(int isAlreadyBuy) {
        this.isAlreadyBuy = isAlreadyBuy;
    }

    public int getBuyStatus() {
        return buyStatus;
    }

    public void setBuyStatus(int buyStatus) {
        this.buyStatus = buyStatus;
    }


    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getCampId() {
        return campId;
    }

    public void setCampId(int campId) {
        this.campId = campId;
    }

    public String getClassStartTime() {
        return classStartTime;
    }

    public void setClassStartTime(String classStartTime) {
        this.classStartTime = classStartTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getTotalStage() {
        return totalStage;
    }

    public void setTotalStage(int totalStage) {
        this.totalStage = totalStage;
    }

    public int getTotalBuyCount() {
        return totalBuyCount;
    }

    public void setTotalBuyCount(int totalBuyCount) {
        this.totalBuyCount = totalBuyCount;
    }

    public double getShowPrice() {
        return showPrice;
    }

    public void setShowPrice(double showPrice) {
        this.showPrice = showPrice;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public double getRealityPrice() {
        return realityPrice;
    }

    public void setRealityPrice(double realityPrice) {
        this.realityPrice = realityPrice;
    }


    public int getIsGive() {
        return isGive;
    }

    public void setIsGive(int isGive) {
        this.isGive = isGive;
    }

    /**
     * Two-string holder for the member tip text and its button label; both stay null until set.
     */
    public static class MemberTipBean implements Serializable {
        private String tipMessage;
        private String tipBtnText;

        public String getTipMessage() {
            return tipMessage;
        }

        public void setTipMessage(String tipMessage) {
            this.tipMessage = tipMessage;
        }

        public String getTipBtnText() {
            return tipBtnText;
        }

        public void setTipBtnText(String tipBtnText) {
            this.tipBtnText = tipBtnText;
        }


    }

    public int getVipLabelType() {
        return vipLabelType;
    }

    public void setVipLabelType(int vipLabelType) {
        this.vipLabelType = vipLabelType;
    }

    public String getVipLabelImg() {
        return vipLabelImg;
    }

    public void setVipLabelImg(String vipLabelImg) {
        this.vipLabelImg = vipLabelImg;
    }

    public double getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(double vipPrice) {
        this.vipPrice = vipPrice;
    }

    private double vipPrice;

    public double getDifferencesPrice() {
        return differencesPrice;
    }

    public void setDifferencesPrice(double differencesPrice) {
        this.differencesPrice = differencesPrice;
    }

    public MemberTipBean getMemberTipBean() {
        return memberTipBean;
    }

    public void setMemberTipBean(MemberTipBean memberTipBean) {
        this.memberTipBean = memberTipBean;
    }
    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getCampType() {
        return campType;
    }

    public void setCampType(int campType) {
        this.campType = campType;
    }



    public List<String> getCampTagList() {
        return campTagList;
    }

    public void setCampTagList(List<String> campTagList) {
        this.campTagList = campTagList;
    }

    public String getSalesCopy() {
        return salesCopy;
    }

    public void setSalesCopy(String salesCopy) {
        this.salesCopy = salesCopy;
    }

    /**
     * Creates a new AblumBean on every call and copies values into it from this camp, so the
     * caller owns the result and later setter calls here do not change it.
     */
    public AblumBean changeToAblum(String liststory, int maxCount) {
        AblumBean ablumTempData = new AblumBean();
        ablumTempData.setAblumid(campId);
        ablumTempData.setAblumname(title);
        ablumTempData.setSubhead(subtitle);
        // The buy count goes into the play-count slot as text, so 1234 becomes "1234".
        ablumTempData.setPlaycount(String.valueOf(totalBuyCount));
        ablumTempData.setCoverurl(coverUrl);
        ablumTempData.setIconurl(iconUrl);
        // The story count comes from the maxCount argument, not from the size of courserList.
        ablumTempData.setStorycount(maxCount);
        // The fee type is the fixed literal "01" for every camp, whatever its prices.
        ablumTempData.setFeetype("01");
        ablumTempData.liststory = liststory;
        // Passes the raw isAlreadyBuy code, so a code such as 2 carries over unchanged rather than
        // being reduced to 0 or 1.
        ablumTempData.setAlreadybuy(isAlreadyBuy);
        // A fresh CommonProductsBean is built from productId, contentType and vipLabelType on each
        // call.
        ablumTempData.setProduct(new CommonProductsBean(productId, contentType, vipLabelType));
        ablumTempData.setAblumtype(100);//课程专辑标识
        // The downloaded count always starts at 0 on the converted album.
        ablumTempData.havedownloadcount = 0;
        return ablumTempData;
    }

    public List<CourseDetail> getCourserList() {
        return courserList;
    }

    public void setCourserList(List<CourseDetail> courserList) {
        this.courserList = courserList;
    }

    public int getWkProductId() {
        return wkProductId;
    }

    public void setWkProductId(int wkProductId) {
        this.wkProductId = wkProductId;
    }

    public int getIsShowConsult() {
        return isShowConsult;
    }

    public void setIsShowConsult(int isShowConsult) {
        this.isShowConsult = isShowConsult;
    }

    public String getConsultUrl() {
        return consultUrl;
    }

    public void setConsultUrl(String consultUrl) {
        this.consultUrl = consultUrl;
    }

}
