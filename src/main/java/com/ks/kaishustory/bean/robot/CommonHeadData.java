/*
 * Carries a channel's or an album's head state between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor move the nine fields in one fixed order, and CREATOR
 * rebuilds an instance from that stream.
 */
package com.ks.kaishustory.bean.robot;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Head data shared by a channel or album detail page and its list: the channel or album, the last
 * played item and the counts.
 */
public class CommonHeadData implements Parcelable {
    public int channelId;
    public int lastIndex;
    public String lastName;
    public int totalCount;
    public int otherTotalCount;
    public boolean isAlbum;
    public int albumId;
    public int laststoryid;
    public String laststoryname;

    public CommonHeadData() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding or moving a field
     * means changing both, or every later value is read from the wrong place.
     */
    protected CommonHeadData(Parcel in) {
        channelId = in.readInt();
        lastIndex = in.readInt();
        lastName = in.readString();
        totalCount = in.readInt();
        otherTotalCount = in.readInt();
        // A boolean travels as one byte: any nonzero byte reads as true, which matches the 1 or 0
        // written below.
        isAlbum = in.readByte() != 0;
        albumId = in.readInt();
        laststoryid = in.readInt();
        laststoryname = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(channelId);
        dest.writeInt(lastIndex);
        dest.writeString(lastName);
        dest.writeInt(totalCount);
        dest.writeInt(otherTotalCount);
        dest.writeByte((byte) (isAlbum ? 1 : 0));
        dest.writeInt(albumId);
        dest.writeInt(laststoryid);
        dest.writeString(laststoryname);
    }

    @Override
    public int describeContents() {
        // 0 means the contents carry no file descriptors.
        return 0;
    }

    /**
     * Android finds this field by the name CREATOR to rebuild instances; newArray returns an array
     * of nulls of the given size.
     */
    public static final Creator<CommonHeadData> CREATOR = new Creator<CommonHeadData>() {
        @Override
        public CommonHeadData createFromParcel(Parcel in) {
            return new CommonHeadData(in);
        }

        @Override
        public CommonHeadData[] newArray(int size) {
            return new CommonHeadData[size];
        }
    };
}
