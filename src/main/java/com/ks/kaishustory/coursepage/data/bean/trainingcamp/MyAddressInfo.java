/*
 * Paged list of delivery addresses parsed from JSON, where pageNum and pages track paging and list
 * holds MyAddress rows. Each row doubles as a multi-type list item whose layout code depends on
 * whether it is the default address.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import com.alibaba.fastjson.annotation.JSONField;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;

import java.util.List;

/**
 * Des:个人中心 收货地址
 */

public class MyAddressInfo extends PublicUseBean<MyAddressInfo>{

    public static final int ITEM_TYPE_DEFAULT = 0;
    public static final int ITEM_TYPE_NORMAL = 1;
    public int pageNum = 0;
    public int pages = 0;
    /**
     * Null until filled, so readers must check it before iterating.
     */
    public List<MyAddress> list = null;

    public MyAddressInfo() {
        super();
    }

    public static MyAddressInfo parse(String objectStr) {
        return BeanParseUtil.parse(objectStr, MyAddressInfo.class);
    }

    public static class MyAddress extends PublicUseBean<MyAddress> implements MultiItemEntity {
        //此变量不需要web同学赋值
        public String userId= LoginController.getMasterUserId();
        public String addrId= "";
        public String province="";
        public String city="";
        public String county="";//区
        public String recvAddr="";
        /**
         * The JSON key is named default, which is a Java keyword, so the annotation maps that key
         * onto this field.
         */
        @JSONField(name = "default")
        public boolean defaultAddress =false;//是默认地址
        public String receiver="";
        public String recvMobile="";//电话
        public boolean showDefaultAddress =true;
        //accountinfo页面用
        public boolean selected = false;

        public MyAddress() {
        }

        public MyAddress(boolean isDefaultAddress) {
            this.defaultAddress = isDefaultAddress;
        }

        public static MyAddress parse(String objectStr) {
            return BeanParseUtil.parse(objectStr, MyAddress.class);
        }

        @Override
        public int hashCode() {
            // The hash comes from addrId alone, matching equals; a null addrId hashes to 0.
            return addrId != null ? addrId.hashCode() : 0;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            MyAddress myAddress = (MyAddress) o;
            // Two addresses are equal when their addrId values match, whatever their other fields
            // hold; two null ids also count as equal.
            return addrId != null ? addrId.equals(myAddress.addrId) : myAddress.addrId == null;
        }

        @Override
        public int getItemType() {
            // A default address yields ITEM_TYPE_DEFAULT (0); any other address yields
            // ITEM_TYPE_NORMAL (1).
            if (defaultAddress) {
                return ITEM_TYPE_DEFAULT;
            }
            return ITEM_TYPE_NORMAL;
        }


    }
}
