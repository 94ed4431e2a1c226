/*
 * Grouped gift-shop data: a list of titled product groups that changeToShowItem flattens into the
 * row list a grid adapter shows. Each group with products gives one title row followed by one row
 * per product.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LipinShopData implements Serializable {
    public List<LipinGroup> list;

    /**
     * The groups flattened into grid rows: each group's title row, then its products.
     */
    public List<LipinShopBean> changeToShowItem() {
        List<LipinShopBean> items = new ArrayList<>();
        // A missing list yields an empty list rather than null, so callers can iterate without a
        // null check.
        if (list == null) {
            return items;
        }
        for (LipinGroup group : list) {
            // Null or empty groups are skipped whole, so a title row never appears without
            // products under it. For example, group A with 2 products and group B with none give 3
            // rows: A's title, then its 2 products.
            if (group == null || group.list == null || group.list.isEmpty()) {
                continue;
            }
            items.add(new LipinShopBean(group.title, group.showmore));
            for (CommonProductsBean product : group.list) {
                // Each product row copies its group's showmore value.
                items.add(new LipinShopBean(product, group.showmore));
            }
        }
        return items;
    }

    public static class LipinGroup implements Serializable {
        public String title;
        public int showmore;
        public List<CommonProductsBean> list;
    }
}
