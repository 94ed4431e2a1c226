/*
 * Describes one bottom tab and can be passed between Android components as a Parcelable. The
 * Parcel constructor and writeToParcel must keep the same field order and types, because Parcel
 * data carries no field names; a new field has to be added at the same position in both.
 */
package com.ks.kaishustory.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CSBottomTabBean implements Parcelable {
    public String displayName;//Tab栏文字

    public String type;//Tab栏类型：-精品 curation;-课程 course;-全部 all;-我的 my;

    public int contentId;//Tab栏对应默认页的故事内容(媒体)id

    public boolean isCheck;//Tab栏是否选中

    public String contentImgUrl;//Tab栏图片地址

    public String backImgUrl;//Tab栏背景图片地址

    public int ablumId;//专辑id

    public int template;//模板类型： 1-播放器模板 2-课程模板

    public int vipFlag;//0-非vip 1-vip

    public CommonProductsBean product;

    /**
     * Only the value 1 counts as VIP; 0, 2 or any other number returns false.
     */
    public boolean isVipFlag() {
        return 1 == vipFlag;
    }

    public CSBottomTabBean() {
    }

    protected CSBottomTabBean(Parcel in) {
        displayName = in.readString();
        type = in.readString();
        contentId = in.readInt();
        // The boolean travels as one byte, 1 for true and 0 for false; any non-zero byte reads
        // back as true.
        isCheck = in.readByte() != 0;
        contentImgUrl = in.readString();
        backImgUrl = in.readString();
        ablumId = in.readInt();
        template = in.readInt();
        vipFlag = in.readInt();
        // Read with CommonProductsBean's class loader to match writeParcelable below; a null
        // product round-trips as null.
        product = in.readParcelable(CommonProductsBean.class.getClassLoader());
    }

    public static final Creator<CSBottomTabBean> CREATOR = new Creator<CSBottomTabBean>() {
        @Override
        public CSBottomTabBean createFromParcel(Parcel in) {
            return new CSBottomTabBean(in);
        }

        @Override
        public CSBottomTabBean[] newArray(int size) {
            return new CSBottomTabBean[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(displayName);
        dest.writeString(type);
        dest.writeInt(contentId);
        dest.writeByte((byte) (isCheck ? 1 : 0));
        dest.writeString(contentImgUrl);
        dest.writeString(backImgUrl);
        dest.writeInt(ablumId);
        dest.writeInt(template);
        dest.writeInt(vipFlag);
        dest.writeParcelable(product, flags);
    }
}
