/*
 * Holds the alarm rings as a public ArrayList of RingItem, and each RingItem is Parcelable.
 * Because the list is an ArrayList of Parcelable items, it can go straight into Bundle methods
 * that take such a list.
 */
package com.ks.kaishustory.bean.robot;

import android.os.Parcel;
import android.os.Parcelable;

import com.ks.kaishustory.bean.PublicUseBean;

import java.util.ArrayList;

/**
 * The alarm clock's rings.
 */
public class RobotRingData extends PublicUseBean<RobotRingData> {
    public ArrayList<RingItem> list;

    public static class RingItem implements Parcelable {
        public String ringId;
        public String name;
        public String url;
        public String icon;
        /**
         * isVip is an int, not a boolean, and it is parcelled as a full int.
         */
        public int isVip;
        /**
         * Both flags are parcelled along with the ring data, so a rebuilt copy keeps the values
         * they had when written.
         */
        public boolean isChecked;
        public boolean isRingPlaying;

        public RingItem() {
        }

        /**
         * Reads four strings, an int and two flag bytes in the order writeToParcel writes them;
         * the two must change together.
         */
        protected RingItem(Parcel in) {
            ringId = in.readString();
            name = in.readString();
            url = in.readString();
            icon = in.readString();
            isVip = in.readInt();
            isChecked = in.readByte() != 0;
            isRingPlaying = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(ringId);
            dest.writeString(name);
            dest.writeString(url);
            dest.writeString(icon);
            dest.writeInt(isVip);
            dest.writeByte((byte) (isChecked ? 1 : 0));
            dest.writeByte((byte) (isRingPlaying ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<RingItem> CREATOR = new Creator<RingItem>() {
            @Override
            public RingItem createFromParcel(Parcel in) {
                return new RingItem(in);
            }

            @Override
            public RingItem[] newArray(int size) {
                return new RingItem[size];
            }
        };
    }
}
