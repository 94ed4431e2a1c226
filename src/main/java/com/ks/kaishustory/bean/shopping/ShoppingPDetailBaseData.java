/*
 * Holds one product's detail data, which is its base info and its SKUs, and derives selection data
 * from the SKU list. setSkuList keeps the in-stock, non-deleted SKUs in enoughSkuList and builds
 * one2ManyMap. That map links each in-stock spec value to every spec that appears with it in some
 * in-stock SKU. It reads each SKU's nameId lookup map, so each SKU's spec list must be set before
 * setSkuList runs. getMainSku caches the primary SKU, and setSkuList clears that cache.
 */
package com.ks.kaishustory.bean.shopping;

import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class ShoppingPDetailBaseData extends PublicUseBean<ShoppingPDetailBaseData> {


    private ShoppingPDetailBase productBase;
    private List<ShoppingPDetailSku> skuList;

    //规格（nameId#valueId）到与之同在有货sku中的所有规格的映射
    private Map<String, Set<ShoppingPDetailSku.SkuSpecificationListBean>> one2ManyMap;

    //有库存的sku列表
    private List<ShoppingPDetailSku> enoughSkuList;


    public static ShoppingPDetailBaseData parse(String s) {
        return BeanParseUtil.parse(s, ShoppingPDetailBaseData.class);
    }

    public ShoppingPDetailBase getProductBase() {
        return productBase;
    }

    public void setProductBase(ShoppingPDetailBase productBase) {
        this.productBase = productBase;
    }

    //只有一个规格大类，并且只有一个规格小类
    public boolean isOnlyOneGuige() {
        // A missing base means the product cannot be treated as single-spec.
        if (productBase == null)
            return false;

        if (productBase.getProductSpecificationList() == null || productBase.getProductSpecificationList().size() != 1) {
            return false;
        }
        ShoppingPDetailBase.ProductSpecificationListBean bean = productBase.getProductSpecificationList().get(0);
        if (bean == null || bean.getValueList() == null || bean.getValueList().size() != 1)
            return false;

        return true;
    }

    //无效商品（商品状态为0或1，或没有sku）
    public boolean isInvalide() {
        // Any status other than 0 or 1 passes this check, and the SKU list is then checked for
        // emptiness.
        boolean needReture = productBase == null || productBase.getStatus() == 0 || productBase.getStatus() == 1;
        if (needReture)
            return true;

        if (skuList == null || skuList.size() == 0)
            return true;

        return false;
    }


    public List<ShoppingPDetailSku> getEnouphSkuList() {
        return enoughSkuList;
    }

    public void setEnoughSkuList(List<ShoppingPDetailSku> enouphSkuList) {
        this.enoughSkuList = enouphSkuList;
    }

    private ShoppingPDetailSku mainSKU = null;

    public ShoppingPDetailSku getMainSku() {
        // The cached SKU is reused only while it has a positive skuId; otherwise the list is
        // searched again.
        if (mainSKU != null && mainSKU.getSkuId() > 0)
            return mainSKU;

        mainSKU = null;
        if (getSkuList() != null) {
            Iterator<ShoppingPDetailSku> iterator = getSkuList().iterator();
            while (iterator.hasNext()) {
                ShoppingPDetailSku bean = iterator.next();
                // The first SKU whose skuType is 1 wins, and the result stays null if there is
                // none.
                if (bean != null && bean.isPrimarySku()) {
                    mainSKU = bean;
                    break;
                }
            }
        }

        return mainSKU;
    }


    public List<ShoppingPDetailSku> getSkuList() {
        // When no list is stored, a fresh empty list is returned, so adding to it changes nothing
        // here.
        return skuList == null ? new ArrayList<>() : skuList;
    }

    //保存skus，并构建有货sku列表与规格一对多映射
    public void setSkuList(List<ShoppingPDetailSku> skuList) {
        this.skuList = skuList;
        // Clears the cached primary SKU so that getMainSku searches the new list.
        this.mainSKU = null;
        this.enoughSkuList = new ArrayList<>();

        List<ShoppingPDetailSku.SkuSpecificationListBean> specificationListBeanList = new ArrayList<>();
        for (ShoppingPDetailSku sku : skuList) {//先将sku根据stock进行分类
            // Status 2 marks a deleted SKU, so it is excluded even when it has stock.
            if (sku.isEnough() && sku.status != 2) {
                enoughSkuList.add(sku);
                specificationListBeanList.addAll(sku.getProductSkuSpecificationList());
            }
        }

        //构建一对多映射表
        one2ManyMap = new HashMap<>();
        for (int i = 0; i < specificationListBeanList.size(); i++) {
            ShoppingPDetailSku.SkuSpecificationListBean big = specificationListBeanList.get(i);
            // For nameId 3 and valueId 7 the key is "3#7".
            String bigKey = String.format("%d#%d", big.getNameId(), big.getValueId());
            // The TreeSet removes repeats by nameId and valueId through
            // SkuSpecificationListBean.compareTo. A spec shared by several SKUs is met again here
            // and keeps its existing set.
            if (one2ManyMap.get(bigKey) == null)
                one2ManyMap.put(bigKey, new TreeSet<ShoppingPDetailSku.SkuSpecificationListBean>());

            Set<ShoppingPDetailSku.SkuSpecificationListBean> subList = one2ManyMap.get(bigKey);
            for (ShoppingPDetailSku sku : enoughSkuList) {
                Map<Integer, ShoppingPDetailSku.SkuSpecificationListBean> map = sku.getSkuSpecificationMap();
                // The SKU's spec for the same nameId is looked up, and the SKU counts only if its
                // valueId matches.
                ShoppingPDetailSku.SkuSpecificationListBean need = map.get(big.getNameId());
                if (need == null || need.getValueId() != big.getValueId())
                    continue;

                // Example: in-stock A {1#1, 2#5} and B {1#1, 2#6} give "1#1" -> {1#1, 2#5, 2#6}
                // and "2#5" -> {1#1, 2#5}.
                subList.addAll(sku.getProductSkuSpecificationList());
            }

        }


    }

    /**
     * Stays null until setSkuList has run.
     */
    public Map<String, Set<ShoppingPDetailSku.SkuSpecificationListBean>> getOne2ManyMap() {
        return one2ManyMap;
    }
}
