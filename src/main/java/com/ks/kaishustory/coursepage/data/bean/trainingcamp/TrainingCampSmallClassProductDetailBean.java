/*
 * A plain data holder: one top-level object carries a product record, an integer liked flag and an
 * ordered list of layout sections, and each section can point to two nested content objects. Every
 * accessor stores or returns its field as is, with no checks, copying or defaults, so unset
 * objects and lists stay null and unset numbers stay zero. The only logic is on the product
 * record, which turns its integer bought flag into a boolean. Callers fill an instance through the
 * setters and read it back later, and no call order is required.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import com.ks.kaishustory.bean.PublicUseBean;

import java.io.Serializable;
import java.util.List;

/**
 * The generic argument names this class itself, so whatever the parent does with its type
 * parameter applies to this class.
 */
public class TrainingCampSmallClassProductDetailBean extends PublicUseBean<TrainingCampSmallClassProductDetailBean> {

    /**
     * Null until set; callers should check it before reading any product field, because nothing
     * here creates an empty record.
     */
    private ProductInfoBean productInfo;
    /**
     * Kept as a raw int with no boolean helper, unlike the product's bought flag, so any meaning
     * of values other than zero is up to the reader; an unset value reads as 0.
     */
    private int liked;
    /**
     * Null until set, and an empty list is kept as empty rather than turned into null.
     */
    private List<LayoutListBean> layoutList;

    public ProductInfoBean getProductInfo() {
        return productInfo;
    }

    public void setProductInfo(ProductInfoBean productInfo) {
        this.productInfo = productInfo;
    }

    public int getLiked() {
        return liked;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing items through the result
     * changes this bean's content.
     */
    public List<LayoutListBean> getLayoutList() {
        return layoutList;
    }

    public void setLayoutList(List<LayoutListBean> layoutList) {
        this.layoutList = layoutList;
    }

    /**
     * Implements Serializable on its own, so a record can be written out without the outer object,
     * provided the list objects it holds are serializable too.
     */
    public static class ProductInfoBean implements Serializable {

        private int productId;
        private int campId;
        private int campType;
        private String title;
        private String subtitle;
        private int totalStage;
        private int totalBuyCount;
        private int isGive;
        private int contentType;
        /**
         * The four prices are binary doubles, so a value such as 0.1 is held only approximately,
         * and exact equality tests between prices can fail after arithmetic.
         */
        private double showPrice;
        private double realityPrice;
        private double vipPrice;
        /**
         * Stored independently of the other prices; nothing in this class derives it or keeps it
         * consistent with showPrice, realityPrice or vipPrice.
         */
        private double differencesPrice;
        private String salesCopy;
        private int wkProductId;
        private String coverUrl;
        private String coverVideoUrl;
        private int hasAids;
        private String aidsName;
        private String classStartTime;
        /**
         * Read as a boolean only through isAlreadyBuyed, where exactly 1 means bought; buyStatus
         * is a separate field and is not consulted by that check.
         */
        private int isAlreadyBuy;
        private int buyStatus;
        private int preCourseCount;
        private int courseCount;
        private String iconUrl;
        private int vipLabelType;
        private String vipLabelImg;
        /**
         * Both string lists are null until set, and their getters return the stored list without
         * copying.
         */
        private List<String> campTagList;
        private List<String> labelNames;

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

        public int getCampType() {
            return campType;
        }

        public void setCampType(int campType) {
            this.campType = campType;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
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

        public int getIsGive() {
            return isGive;
        }

        public void setIsGive(int isGive) {
            this.isGive = isGive;
        }

        public int getContentType() {
            return contentType;
        }

        public void setContentType(int contentType) {
            this.contentType = contentType;
        }

        public double getShowPrice() {
            return showPrice;
        }

        public void setShowPrice(double showPrice) {
            this.showPrice = showPrice;
        }

        public double getRealityPrice() {
            return realityPrice;
        }

        public void setRealityPrice(double realityPrice) {
            this.realityPrice = realityPrice;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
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

        public String getClassStartTime() {
            return classStartTime;
        }

        public void setClassStartTime(String classStartTime) {
            this.classStartTime = classStartTime;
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

        public int getPreCourseCount() {
            return preCourseCount;
        }

        public void setPreCourseCount(int preCourseCount) {
            this.preCourseCount = preCourseCount;
        }

        public int getCourseCount() {
            return courseCount;
        }

        public void setCourseCount(int courseCount) {
            this.courseCount = courseCount;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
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

        public double getDifferencesPrice() {
            return differencesPrice;
        }

        public void setDifferencesPrice(double differencesPrice) {
            this.differencesPrice = differencesPrice;
        }

        public String getSalesCopy() {
            return salesCopy;
        }

        public void setSalesCopy(String salesCopy) {
            this.salesCopy = salesCopy;
        }

        public int getWkProductId() {
            return wkProductId;
        }

        public void setWkProductId(int wkProductId) {
            this.wkProductId = wkProductId;
        }

        public String getCoverVideoUrl() {
            return coverVideoUrl;
        }

        public void setCoverVideoUrl(String coverVideoUrl) {
            this.coverVideoUrl = coverVideoUrl;
        }

        /**
         * A caller that edits the returned list edits the record's own tag list.
         */
        public List<String> getCampTagList() {
            return campTagList;
        }

        public void setCampTagList(List<String> campTagList) {
            this.campTagList = campTagList;
        }

        public List<String> getLabelNames() {
            return labelNames;
        }

        public void setLabelNames(List<String> labelNames) {
            this.labelNames = labelNames;
        }

        /**
         * Gives true only when isAlreadyBuy equals exactly 1. For example 1 gives true, while 0, 2
         * and -1 all give false, and a record whose flag was never set reads 0 and so gives false.
         */
        public boolean isAlreadyBuyed() {
            boolean isBuyed = false;
            // The test is for equality with 1, not for nonzero, so any other flag value is treated
            // as not bought.
            if (isAlreadyBuy == 1) {
                isBuyed = true;
            }
            return isBuyed;
        }
    }

    /**
     * One section of the page layout; the outer list keeps these in the order they were set, and
     * nothing here sorts or filters them.
     */
    public static class LayoutListBean implements Serializable {

        private int id;
        private int campId;
        private String name;
        private String title;
        /**
         * A free-form string with no checking, so a type a reader does not recognise is stored
         * like any other.
         */
        private String type;
        /**
         * The ContentBean type declares no fields, so none of the section's content is held here;
         * an instance, when present, only marks that content existed, and serializing it keeps
         * nothing but its type.
         */
        private ContentBean content;
        /**
         * Stored as an int flag with no helper, so how values other than 0 and 1 are treated is
         * left to whoever reads it.
         */
        private int showMore;
        private String moreNextType;
        private int shrink;
        private int deviceType;
        /**
         * Only stored; the layout list is not reordered by this value, so any ordering by sort
         * must be done by the caller.
         */
        private int sort;
        private int status;
        /**
         * Both time fields are plain ints stored as given, with no conversion to any date type.
         */
        private int updateTime;
        private int createTime;
        private int campStageId;
        /**
         * Like content, this object type declares no fields, so any structured content for the
         * section is not kept beyond the presence of the object itself.
         */
        private ObjContentBean objContent;
        /**
         * The one section field that keeps body text as is, since the two content objects store no
         * data.
         */
        private String textContent;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getCampId() {
            return campId;
        }

        public void setCampId(int campId) {
            this.campId = campId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public ContentBean getContent() {
            return content;
        }

        public void setContent(ContentBean content) {
            this.content = content;
        }

        public int getShowMore() {
            return showMore;
        }

        public void setShowMore(int showMore) {
            this.showMore = showMore;
        }

        public String getMoreNextType() {
            return moreNextType;
        }

        public void setMoreNextType(String moreNextType) {
            this.moreNextType = moreNextType;
        }

        public int getShrink() {
            return shrink;
        }

        public void setShrink(int shrink) {
            this.shrink = shrink;
        }

        public int getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(int deviceType) {
            this.deviceType = deviceType;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(int updateTime) {
            this.updateTime = updateTime;
        }

        public int getCreateTime() {
            return createTime;
        }

        public void setCreateTime(int createTime) {
            this.createTime = createTime;
        }

        public int getCampStageId() {
            return campStageId;
        }

        public void setCampStageId(int campStageId) {
            this.campStageId = campStageId;
        }

        public ObjContentBean getObjContent() {
            return objContent;
        }

        public void setObjContent(ObjContentBean objContent) {
            this.objContent = objContent;
        }

        /**
         * Returns null when no text was set, so callers should check before using it.
         */
        public String getTextContent() {
            return textContent;
        }

        public void setTextContent(String textContent) {
            this.textContent = textContent;
        }

        // 无字段，内容不做解析
        public static class ContentBean implements Serializable {
        }

        // 无字段，内容不做解析
        public static class ObjContentBean implements Serializable {
        }
    }
}
