/*
 * Holds one page of product search results: the rows, an isMore flag and a total count of matches.
 * Each DataListBean row implements MultiItemEntity from BaseRecyclerViewAdapterHelper, so a
 * multi-type adapter calls getItemType to choose the row layout. The no-argument constructor keeps
 * the default type, and DataListBean(int) builds a row of any other type. The public type field is
 * reached directly and has no accessor.
 */
package com.ks.kaishustory.bean.shopping;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ks.kaishustory.bean.PublicUseBean;
import java.io.Serializable;
import java.util.List;

public class ShoppingSearchResultBean extends PublicUseBean<ShoppingSearchResultBean> {
    private List<DataListBean> dataList;
    /**
     * isMore is exposed through isIsMore and setIsMore, and reads false when unset.
     */
    private boolean isMore;
    public int type;

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<DataListBean> dataList) {
        this.dataList = dataList;
    }

    public boolean isIsMore() {
        return isMore;
    }

    public void setIsMore(boolean isMore) {
        this.isMore = isMore;
    }

    /** Number of products the search found in all. */
    private int totalCount;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }


    public static class DataListBean implements MultiItemEntity, Serializable {
        /** Row type: 1 a product (the default), 0 the title row that the search page puts first. */
        private int itemType = 1;
        private long productId;
        private String productName;
        private String productImageUrl;
        /**
         * productSalePrice is a String and is returned unchanged.
         */
        private String productSalePrice;

        /**
         * For example, new DataListBean(0).getItemType() returns 0, while new DataListBean()
         * returns 1.
         */
        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        public long getProductId() {
            return productId;
        }

        public void setProductId(long productId) {
            this.productId = productId;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getProductImageUrl() {
            return productImageUrl;
        }

        public void setProductImageUrl(String productImageUrl) {
            this.productImageUrl = productImageUrl;
        }

        public String getProductSalePrice() {
            return productSalePrice;
        }

        public void setProductSalePrice(String productSalePrice) {
            this.productSalePrice = productSalePrice;
        }

        public DataListBean() {
        }

        public DataListBean(int itemType) {
            this.itemType = itemType;
        }
    }
}
