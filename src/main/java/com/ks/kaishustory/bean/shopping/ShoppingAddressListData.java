/*
 * Holds a list of addresses and defines AddressItem, whose defaultAddress flag also chooses its
 * row type. getItemType maps true to 0 and false to 1, so a setDefaultAddress call changes the
 * layout that row gets the next time the list asks for its type.
 */
package com.ks.kaishustory.bean.shopping;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ks.kaishustory.bean.PublicUseBean;
import java.io.Serializable;
import java.util.List;

public class ShoppingAddressListData extends PublicUseBean<ShoppingAddressListData> {
    /**
     * Null until set, and the getter returns this very list, not a copy.
     */
    private List<AddressItem> resultList;

    public List<AddressItem> getResultList() {
        return resultList;
    }

    public void setResultList(List<AddressItem> resultList) {
        this.resultList = resultList;
    }

    /** An address; the default-address request answers with one as its own response. */
    public static class AddressItem extends PublicUseBean<AddressItem> implements MultiItemEntity {
        public int addressId;
        public String receiveName;
        public String receiveMobile;
        public String detailAddress;
        public int addressStatus;
        public String provinceCode;
        public String provinceName;
        public String cityCode;
        public String cityName;
        public String countyCode;
        public String countyName;
        public boolean defaultAddress;
        /**
         * selected and showDefaultAddress are flags of their own; only defaultAddress feeds
         * getItemType, so changing either of these never moves a row between layouts.
         */
        public boolean selected;
        public boolean showDefaultAddress;

        public AddressItem() {
        }

        /**
         * Sets only the default flag, so new AddressItem(true) already reports row type 0 while
         * every other field stays null, 0 or false.
         */
        public AddressItem(boolean defaultAddress) {
            this.defaultAddress = defaultAddress;
        }

        public boolean isDefaultAddress() {
            return defaultAddress;
        }

        public void setDefaultAddress(boolean defaultAddress) {
            this.defaultAddress = defaultAddress;
        }

        /** Row type of the address list: 0 for the default address, 1 for the others. */
        @Override
        public int getItemType() {
            return defaultAddress ? 0 : 1;
        }
    }
}
