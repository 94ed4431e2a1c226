/*
 * Holds one SKU's prices, promotion fields, stock, type and spec list. The is… predicates turn the
 * integer codes for promotionType, skuType, promotionStatus and appointStatus into flags.
 * takeUpSkuPrice copies price and promotion state from another SKU. Specs use the nested
 * SkuSpecificationListBean, whose identity depends only on nameId and valueId, so sets of specs
 * drop repeats. setProductSkuSpecificationList also builds a nameId lookup map, which
 * ShoppingPDetailBaseData.setSkuList reads to group specs across SKUs.
 */
package com.ks.kaishustory.bean.shopping;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ks.kaishustory.bean.PublicUseBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShoppingPDetailSku extends PublicUseBean<ShoppingPDetailSku> {


    private String groupPrice;// 团购价
    /**
     * Starts at -1, so a SKU counts as a group-purchase product only after this is set to 1.
     */
    private int isGroupProduct = -1;// 是否是团购商品，1：团购商品
    private int promotionId; //促销id
    private int promotionType;//促销类型
    private long promotionExpireDate;//限时促销过期时间
    private String promotionTag;  //促销标签
    private String salePrice; //售价
    private String cancelPrice;  //销毁价
    private String vipCardSavePrice; //会员卡省钱金额
    private boolean isCancelShowPrice;  //售价是否显示销毁价
    long promotionStartTime = 0L;//抢购活动开始时间
    private int skuId; //skuId
    private String imageUrl;  //图片主图
    private int skuType;  //sku类型
    private int stock; //sku可用库存
    private ShoppingMiaoshaSKUBean mMiaoshaSKUBean;

    private List<SkuSpecificationListBean> productSkuSpecificationList;//sku包含的规格列表属性
    private Map<Integer, SkuSpecificationListBean> skuSpecificationMap = null;//便于快速查找sku包含的规格
    /**
     * Read directly by ShoppingPDetailBaseData.setSkuList, which leaves out SKUs whose status is
     * 2.
     */
    public int status;//sku状态，2表示已删除

    private String vipDiscountTag;  //  会员折扣标签
    public double vipDiscountValue;


    int promotionStatus = 0;                //商品预告，1 可以购买,0 不可购买

    /**
     * 是否已经预约
     */
    int appointStatus = 0;

    public boolean isYugaoCanBuy() {
        return promotionStatus == 1;
    }

    public boolean isYugaoSubscribed() {
        return appointStatus == 1;
    }

    public void setAppointStatus(int appointStatus) {
        this.appointStatus = appointStatus;
    }

    public int getAppointStatus() {
        return appointStatus;
    }

    public int getPromotionStatus() {
        return promotionStatus;
    }

    public void setPromotionStatus(int promotionStatus) {
        this.promotionStatus = promotionStatus;
    }


    public ShoppingMiaoshaSKUBean getMiaoshaSKUBean() {
        return mMiaoshaSKUBean;
    }

    public void setMiaoshaSKUBean(ShoppingMiaoshaSKUBean bean) {
        mMiaoshaSKUBean = bean;
    }

    /**
     * 该秒杀SKU是否可用。
     */
    public boolean isMiaoshaSkuUseable() {
        // All three must hold: a flash-sale bean is attached, its skuId equals this SKU's skuId,
        // and its activityId is positive.
        return mMiaoshaSKUBean != null && mMiaoshaSKUBean.getSkuId() == skuId && mMiaoshaSKUBean.getActivityId() > 0;
    }


    public String getGroupPrice() {
        return groupPrice;
    }

    public void setGroupPrice(String groupPrice) {
        this.groupPrice = groupPrice;
    }

    public int getIsGroupProduct() {
        return isGroupProduct;
    }

    public void setIsGroupProduct(int isGroupProduct) {
        this.isGroupProduct = isGroupProduct;
    }


    public boolean isTuanProduct() {
        // Any value other than 1, including the default -1, gives false.
        return isGroupProduct == 1 ? true : false;

    }

    public boolean isHavePriceInfo() {
        // A null or empty salePrice counts as having no price info.
        return !TextUtils.isEmpty(salePrice);
    }

    public boolean isLimiteTimePromotion() {
        return promotionType == 4;
    }

    public boolean isCouponPromotion() {
        return promotionType == 1;
    }

    public boolean isCycleBuyPromotion() {
        return promotionType == 2;
    }

    /**
     * 活动类型：0=默认 1=优惠券、2=循环购、3=会员单独购，4=限时折扣 5=会员折扣 12=秒杀 13=预告
     */
    public boolean isDefaultValue() {
        return promotionType == 0;
    }

    /**
     * 秒杀
     */
    public boolean isMiaoshaPromotion() {
        return promotionType == 12;
    }

    /**
     * 预告
     */
    public boolean isYuGaoPromotion() {
        return promotionType == 13;
    }

    public boolean isMemberAlone() {
        return promotionType == 3;
    }

    public boolean isLimitTimeViewShow() {
        // Needs both promotion type 4 and a positive expiry time. A type-4 SKU with no expiry set
        // gives false here but true from isLimiteTimePromotion.
        return promotionType == 4 && promotionExpireDate > 0;
    }

    public boolean isPromotionValid() {
        // Returns true for any non-empty promotionTag, whatever the promotionType.
        return !TextUtils.isEmpty(promotionTag);
    }

    public boolean isMemberVipPromotionValid() {
        return !TextUtils.isEmpty(vipDiscountTag);
    }

    public boolean isMemberDiscount() {
        return promotionType == 5;
    }


    //继承某些Sku的价格信息
    public void takeUpSkuPrice(ShoppingPDetailSku bean) {
        // A null source changes nothing. Only price and promotion fields are copied. skuId, stock,
        // skuType, imageUrl, the spec list, the flash-sale bean, status and vipDiscountValue stay
        // as they are.
        if (bean == null)
            return;

        setPromotionId(bean.getPromotionId());
        setPromotionType(bean.getPromotionType());
        setPromotionExpireDate(bean.getPromotionExpireDate());
        setPromotionTag(bean.getPromotionTag());
        setSalePrice(bean.getSalePrice());
        setCancelPrice(bean.getCancelPrice());
        setVipCardSavePrice(bean.getVipCardSavePrice());
        setCancelShowPrice(bean.isCancelShowPrice());
        setVipDiscountTag(bean.getVipDiscountTag());
        setIsGroupProduct(bean.getIsGroupProduct());
        setGroupPrice(bean.getGroupPrice());

        setAppointStatus(bean.getAppointStatus());
        setPromotionStatus(bean.getPromotionStatus());
        setPromotionStartTime(bean.getPromotionStartTime());
    }

    public int getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(int promotionId) {
        this.promotionId = promotionId;
    }

    public int getPromotionType() {
        return promotionType;
    }

    public void setPromotionType(int promotionType) {
        this.promotionType = promotionType;
    }

    public long getPromotionExpireDate() {
        return promotionExpireDate;
    }

    public void setPromotionExpireDate(long promotionExpireDate) {
        this.promotionExpireDate = promotionExpireDate;
    }

    public String getPromotionTag() {
        return promotionTag;
    }

    public void setPromotionTag(String promotionTag) {
        this.promotionTag = promotionTag;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public String getCancelPrice() {
        return cancelPrice;
    }

    public void setCancelPrice(String cancelPrice) {
        this.cancelPrice = cancelPrice;
    }

    public String getVipCardSavePrice() {
        return vipCardSavePrice;
    }

    public void setVipCardSavePrice(String vipCardSavePrice) {
        this.vipCardSavePrice = vipCardSavePrice;
    }

    public boolean isCancelShowPrice() {
        return isCancelShowPrice;
    }

    public void setCancelShowPrice(boolean cancelShowPrice) {
        isCancelShowPrice = cancelShowPrice;
    }

    public String getVipDiscountTag() {
        return vipDiscountTag;
    }

    public void setVipDiscountTag(String vipDiscountTag) {
        this.vipDiscountTag = vipDiscountTag;
    }


    public boolean isHavePrice() {
        return !TextUtils.isEmpty(salePrice);
    }


    public boolean isPrimarySku() {
        // Type 1 marks the primary SKU that ShoppingPDetailBaseData.getMainSku looks for.
        return skuType == 1;
    }

    //该Sku是否还有货
    public boolean isEnough() {
        // Zero or negative stock counts as sold out.
        return stock > 0;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    //获得当当前bean所选用的规格描述信息  eg: "海豹" ""
    public String getGuigeStr(boolean isShowSelected) {
        // Requires the spec list to be set. For values "Red" and "S", the selected form is the
        // "已选：" prefix followed by "Red" and "S", each in quotes. The plain form is "Red S ", and
        // both forms end with a trailing space.
        StringBuilder builder = new StringBuilder();

        if (isShowSelected) {
            builder.append("已选：");
            for (int i = 0; i < getProductSkuSpecificationList().size(); i++) {
                builder.append("\"" + getProductSkuSpecificationList().get(i).getValue() + "\" ");
            }
        } else {
            for (int i = 0; i < getProductSkuSpecificationList().size(); i++) {
                builder.append(getProductSkuSpecificationList().get(i).getValue() + " ");
            }
        }

        return builder.toString();
    }


    /**
     * Specs are equal, hash equally and sort by nameId and valueId only. name, value, status and
     * stock play no part, so two specs that differ only in those fields count as the same one.
     */
    public static class SkuSpecificationListBean implements Comparable {

        /**
         * name : 海狗1
         * value : 野生1
         * nameId : 1
         * valueId : 2
         */

        private String name;
        private String value;
        private int nameId;
        private int valueId;
        public int status;
        public int stock;

        public SkuSpecificationListBean() {
        }

        public SkuSpecificationListBean(String name, int nameId, String value, int valueId) {
            this.name = name;
            this.nameId = nameId;
            this.value = value;
            this.valueId = valueId;
        }

        public int getNameId() {
            return nameId;
        }

        public void setNameId(int nameId) {
            this.nameId = nameId;
        }

        public int getValueId() {
            return valueId;
        }

        public void setValueId(int valueId) {
            this.valueId = valueId;
        }


        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public int compareTo(@NonNull Object o) {    //按nameId与valueId比较，使TreeSet按nameId与valueId去重
            // Comparing with an object of any other type throws ClassCastException.
            SkuSpecificationListBean bean = (SkuSpecificationListBean) o;
            // Orders by nameId first and then valueId, using comparisons instead of subtraction so
            // large ids cannot overflow.
            if (nameId != bean.nameId)
                return nameId < bean.nameId ? -1 : 1;
            if (valueId != bean.valueId)
                return valueId < bean.valueId ? -1 : 1;
            return 0;
        }

        @Override                         //由nameId与valueId决定，与equals一致
        public int hashCode() {
            int prime = 31;
            int result = 1;
            // Example: nameId 1 and valueId 2 give 31 * (31 * 1 + 1) + 2 = 994.
            result = prime * result + nameId;
            result = prime * result + valueId;

            return result;
        }

        @Override
        public boolean equals(Object o) {
            if (o == null)
                return false;

            if (this == o)
                return true;

            // Requires the exact same class, so a subclass instance never equals a base instance.
            if (getClass() != o.getClass())
                return false;

            SkuSpecificationListBean other = (SkuSpecificationListBean) o;
            boolean needHacode = nameId == other.nameId && valueId == other.valueId;

            return needHacode;
        }
    }

    public List<SkuSpecificationListBean> getProductSkuSpecificationList() {
        return productSkuSpecificationList;
    }

    public void setProductSkuSpecificationList(List<SkuSpecificationListBean> productSkuSpecificationList) {
        this.productSkuSpecificationList = productSkuSpecificationList;
        // The lookup map is rebuilt on every call. A null list leaves it empty, and a later spec
        // with a repeated nameId replaces the earlier one.
        this.skuSpecificationMap = new HashMap<>();
        if (productSkuSpecificationList != null) {
            for (SkuSpecificationListBean bean : productSkuSpecificationList) {
                skuSpecificationMap.put(bean.getNameId(), bean);
            }
        }
    }

    public long getPromotionStartTime() {
        return promotionStartTime;
    }

    public void setPromotionStartTime(long promotionStartTime) {
        this.promotionStartTime = promotionStartTime;
    }

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }


    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getSkuType() {
        return skuType;
    }

    public void setSkuType(int skuType) {
        this.skuType = skuType;
    }

    //获得SKU包含的规格信息快速查找表
    public Map<Integer, SkuSpecificationListBean> getSkuSpecificationMap() {
        return skuSpecificationMap;
    }

    public void setSkuSpecificationMap(Map<Integer, SkuSpecificationListBean> skuSpecificationMap) {
        // Replaces the lookup map by itself, so it can stop matching productSkuSpecificationList.
        this.skuSpecificationMap = skuSpecificationMap;
    }
}
