/*
 * A coupon record that can be passed both by Java serialization and through an Android Parcel,
 * such as an Intent extra or saved state. A Parcel holds no field names, so writeToParcel and the
 * protected Parcel constructor stay in step by order alone. CREATOR is what the platform calls to
 * rebuild one instance or to size an array.
 */
package com.ks.kaishustory.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class MyCouponItem implements Serializable, Parcelable {
    /**
     * Text rather than a number, so it goes through writeString and may be null on both sides of
     * the parcel.
     */
    private String couponprice;
    private long validitysdate;
    private long validityedate;
    private int usercouponid;

    public String getCouponprice() {
        return couponprice;
    }

    public void setCouponprice(String couponprice) {
        this.couponprice = couponprice;
    }

    public long getValiditysdate() {
        return validitysdate;
    }

    public void setValiditysdate(long validitysdate) {
        this.validitysdate = validitysdate;
    }

    public long getValidityedate() {
        return validityedate;
    }

    public void setValidityedate(long validityedate) {
        this.validityedate = validityedate;
    }

    public int getUsercouponid() {
        return usercouponid;
    }

    public void setUsercouponid(int usercouponid) {
        this.usercouponid = usercouponid;
    }

    public MyCouponItem() {
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as string, long, long, int, and the constructor below reads the same four in the
        // same order. A new field must go at the same position in both, or every later value is
        // read from the wrong place.
        dest.writeString(this.couponprice);
        dest.writeLong(this.validitysdate);
        dest.writeLong(this.validityedate);
        dest.writeInt(this.usercouponid);
    }

    protected MyCouponItem(Parcel in) {
        this.couponprice = in.readString();
        this.validitysdate = in.readLong();
        this.validityedate = in.readLong();
        this.usercouponid = in.readInt();
    }

    public static final Creator<MyCouponItem> CREATOR = new Creator<MyCouponItem>() {
        @Override
        public MyCouponItem createFromParcel(Parcel source) {
            return new MyCouponItem(source);
        }

        @Override
        public MyCouponItem[] newArray(int size) {
            return new MyCouponItem[size];
        }
    };
}
