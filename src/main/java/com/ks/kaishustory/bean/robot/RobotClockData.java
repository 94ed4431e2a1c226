/*
 * Parses the device's alarm answer from JSON with fastjson into a command type and a list of
 * alarms. parse turns failures into null instead of throwing, so callers check for null. ClockItem
 * is Parcelable, so single alarms can move between Android components.
 */
package com.ks.kaishustory.bean.robot;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * The device's answer to an alarm clock command: the command type and the alarms.
 */
public class RobotClockData {
    public int eCloud_type;
    /**
     * This stays null when the parsed JSON has no alarm list, so check it before iterating.
     */
    public List<ClockItem> vCloudAlarmData;

    /**
     * @return the parsed answer, or null when the text is no such JSON
     */
    public static RobotClockData parse(String json) {
        // Any exception, whether bad syntax or mismatched types, is caught here and becomes a null
        // return.
        try {
            return JSON.parseObject(json, RobotClockData.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static class ClockItem implements Parcelable {
        public long lAlarmId;
        public long lStartTimeStamp;
        public int eRepeatType;
        public String sExtraInfo;
        public List<String> vRingId;

        public ClockItem() {
        }

        /**
         * Reads two longs, an int, a string and a string list in the order writeToParcel writes
         * them; the two must change together.
         */
        protected ClockItem(Parcel in) {
            lAlarmId = in.readLong();
            lStartTimeStamp = in.readLong();
            eRepeatType = in.readInt();
            sExtraInfo = in.readString();
            // Pairs with writeStringList below: a null list written there comes back as null here,
            // not as an empty list.
            vRingId = in.createStringArrayList();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(lAlarmId);
            dest.writeLong(lStartTimeStamp);
            dest.writeInt(eRepeatType);
            dest.writeString(sExtraInfo);
            dest.writeStringList(vRingId);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ClockItem> CREATOR = new Creator<ClockItem>() {
            @Override
            public ClockItem createFromParcel(Parcel in) {
                return new ClockItem(in);
            }

            @Override
            public ClockItem[] newArray(int size) {
                return new ClockItem[size];
            }
        };
    }
}
