/*
 * Models the membership purchase page: a hint string, a list of packages with prices and tag
 * images, rights grouped by card type, and tabs. The nested beans are Serializable, each with its
 * own fixed serialVersionUID. VipPackageBean mixes data fields with two public UI flags, isCheck
 * and setLastMargin, that are set locally. VipRightsBean pairs a cardType value, the same int kind
 * that VipPackageBean carries, with its list of CardRightsBean.
 */
package com.ks.kaishustory.bean.member;

import com.ks.kaishustory.bean.PublicUseBean;

import java.io.Serializable;
import java.util.List;

public class MemberOpenPageBean extends PublicUseBean<MemberOpenPageBean> {

    private static final long serialVersionUID = -8049207900292018245L;

    private String warmHint;

    public String getWarmHint() {
        return warmHint;
    }

    public void setWarmHint(String warmHint) {
        this.warmHint = warmHint;
    }

    private List<VipPackageBean> vipPackage;
    private List<VipRightsBean> vipRights;
    private List<TabsBean> tabs;

    /**
     * The only public field on the outer class; the other fields are private and reached through
     * accessors.
     */
    public String vipPackageTitle;


    /**
     * Returns the stored list itself, not a copy; the vipRights and tabs getters work the same
     * way.
     */
    public List<VipPackageBean> getVipPackage() {
        return vipPackage;
    }

    public void setVipPackage(List<VipPackageBean> vipPackage) {
        this.vipPackage = vipPackage;
    }

    public List<VipRightsBean> getVipRights() {
        return vipRights;
    }

    public void setVipRights(List<VipRightsBean> vipRights) {
        this.vipRights = vipRights;
    }

    public List<TabsBean> getTabs() {
        return tabs;
    }

    public void setTabs(List<TabsBean> tabs) {
        this.tabs = tabs;
    }



    /**
     * One purchasable package: identifiers, title, prices, sort order, tag image and source data,
     * plus the two local UI flags.
     */
    public static class VipPackageBean implements Serializable {

        private static final long serialVersionUID = 4226683613820281372L;
        private int cardBasicId;
        private String cardTitle;
        private int cardType;//区分套餐形式
        private int isMonthly;
        private String cardPrice;//套餐售价
        private String cardOriginPrice;//套餐原价
        private String subTitle;
        private int cardSort;
        private int productId;

        private String tagUrl;
        /**
         * The tag image size is held as ints and stays 0 when the data leaves it out.
         */
        private int tagWidth;
        private int tagHeight;

        /**
         * Held as a double while cardPrice and cardOriginPrice are strings, so comparing them
         * first needs a parse of the strings.
         */
        private double lastMonthPrice;
        private String sourceCode;
        private String tagDesc;
        private boolean isAdvertise;// 是否由广告id 跳转过来

        // 会员套餐选中状态
        public boolean isCheck;
        // 会员套餐的最后一个是否设置margin，本地使用，不需要与后台关联
        public boolean setLastMargin;

        public int getCardBasicId() {
            return cardBasicId;
        }

        public void setCardBasicId(int cardBasicId) {
            this.cardBasicId = cardBasicId;
        }

        public String getCardTitle() {
            return cardTitle;
        }

        public void setCardTitle(String cardTitle) {
            this.cardTitle = cardTitle;
        }

        public int getCardType() {
            return cardType;
        }

        public void setCardType(int cardType) {
            this.cardType = cardType;
        }

        public int getIsMonthly() {
            return isMonthly;
        }

        public void setIsMonthly(int isMonthly) {
            this.isMonthly = isMonthly;
        }

        public String getCardPrice() {
            return cardPrice;
        }

        public void setCardPrice(String cardPrice) {
            this.cardPrice = cardPrice;
        }

        public String getCardOriginPrice() {
            return cardOriginPrice;
        }

        public void setCardOriginPrice(String cardOriginPrice) {
            this.cardOriginPrice = cardOriginPrice;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public int getProductId() {
            return productId;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public String getTagUrl() {
            return tagUrl;
        }

        public void setTagUrl(String tagUrl) {
            this.tagUrl = tagUrl;
        }

        public int getTagWidth() {
            return tagWidth;
        }

        public void setTagWidth(int tagWidth) {
            this.tagWidth = tagWidth;
        }

        public int getTagHeight() {
            return tagHeight;
        }

        public void setTagHeight(int tagHeight) {
            this.tagHeight = tagHeight;
        }

        public int getCardSort() {
            return cardSort;
        }

        public void setCardSort(int cardSort) {
            this.cardSort = cardSort;
        }

        public double getLastMonthPrice() {
            return lastMonthPrice;
        }

        public void setLastMonthPrice(double lastMonthPrice) {
            this.lastMonthPrice = lastMonthPrice;
        }

        public String getSourceCode() {
            return sourceCode;
        }

        public void setSourceCode(String sourceCode) {
            this.sourceCode = sourceCode;
        }

        public String getTagDesc() {
            return tagDesc;
        }

        public void setTagDesc(String tagDesc) {
            this.tagDesc = tagDesc;
        }

        /**
         * The getter isAdvertise and the setter setAdvertise follow JavaBeans boolean naming, so
         * the bean property name is advertise even though the field is isAdvertise.
         */
        public boolean isAdvertise() {
            return isAdvertise;
        }

        public void setAdvertise(boolean advertise) {
            isAdvertise = advertise;
        }
    }

    /**
     * Groups the rights that belong to one cardType value.
     */
    public static class VipRightsBean implements Serializable {

        private static final long serialVersionUID = 1615579633061757402L;

        private int cardType;
        private List<CardRightsBean> cardRights;

        public int getCardType() {
            return cardType;
        }

        public void setCardType(int cardType) {
            this.cardType = cardType;
        }

        public List<CardRightsBean> getCardRights() {
            return cardRights;
        }

        public void setCardRights(List<CardRightsBean> cardRights) {
            this.cardRights = cardRights;
        }

        /**
         * One right with a title, an icon and an int id; RightsBean in MemberCardBean keeps its id
         * as a string instead.
         */
        public static class CardRightsBean implements Serializable {


            private static final long serialVersionUID = 6938011657642594042L;

            private String title;
            private String lightIcon;
            private int id;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getLightIcon() {
                return lightIcon;
            }

            public void setLightIcon(String lightIcon) {
                this.lightIcon = lightIcon;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }
        }
    }

    /**
     * One tab, given by a title, a url and an int type.
     */
    public static class TabsBean implements Serializable {

        private static final long serialVersionUID = 7053757693546882411L;

        private String title;
        private String url;
        private int type;


        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

}
