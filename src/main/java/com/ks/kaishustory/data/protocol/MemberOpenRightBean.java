/*
 * A Parcelable pair of an int and a title, so it can travel between Android components inside a
 * Bundle or Intent.
 */
package com.ks.kaishustory.data.protocol;

import android.os.Parcel;
import android.os.Parcelable;

public class MemberOpenRightBean implements Parcelable {

    private int imgUrl;
    private String title;

    public MemberOpenRightBean(int imgUrl, String title) {
        this.imgUrl = imgUrl;
        this.title = title;
    }
    /**
     * Reads the values back in the order writeToParcel wrote them, the int first and then the
     * title. Reading in any other order would mix the two values up.
     */
    protected MemberOpenRightBean(Parcel in) {
        imgUrl = in.readInt();
        title = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel, and newArray
     * supplies typed arrays for parcelled lists.
     */
    public static final Creator<MemberOpenRightBean> CREATOR = new Creator<MemberOpenRightBean>() {
        @Override
        public MemberOpenRightBean createFromParcel(Parcel in) {
            return new MemberOpenRightBean(in);
        }

        @Override
        public MemberOpenRightBean[] newArray(int size) {
            return new MemberOpenRightBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(imgUrl);
        dest.writeString(title);
    }

    public int getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(int imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
