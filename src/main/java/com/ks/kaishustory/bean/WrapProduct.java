/*
 * A product list with a total story count that can move both by Java serialization and as an
 * Android Parcel. writeToParcel writes the list and then the count, and the protected constructor
 * reads them back in the same order.
 */
package com.ks.kaishustory.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class WrapProduct implements Serializable, Parcelable {
    public List<CommonProductsBean> list;
    public int totalstorycount;

    public WrapProduct() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.list);
        dest.writeInt(this.totalstorycount);
    }

    protected WrapProduct(Parcel in) {
        // Reading order must match writeToParcel: the typed list first, then the int.
        this.list = in.createTypedArrayList(CommonProductsBean.CREATOR);
        this.totalstorycount = in.readInt();
    }

    public static final Creator<WrapProduct> CREATOR = new Creator<WrapProduct>() {
        @Override
        public WrapProduct createFromParcel(Parcel source) {
            return new WrapProduct(source);
        }

        @Override
        public WrapProduct[] newArray(int size) {
            return new WrapProduct[size];
        }
    };
}
