/*
 * Turns raw device bytes into beans: parseAttrBeans walks a length-prefixed attribute list from a
 * given offset, and coverAttrBeanDataToSdCardBean cuts the bytes into fixed seven-byte card
 * records, reading each handle through CHexConver.bytesToInt. Both return an empty list for null
 * data and stop at the first incomplete record instead of throwing.
 */
package com.jieli.bluetooth.utils;

import com.jieli.bluetooth.bean.base.AttrBean;
import com.jieli.filebrowse.bean.SDCardBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads attribute lists and storage card lists from the device's bytes.
 */
public final class ParseDataUtil {
    /** bytes of one storage card: index, type, online, handle (4 bytes, big-endian) */
    private static final int SD_CARD_SIZE = 7;

    private ParseDataUtil() {
    }

    /**
     * Reads attributes from offset on: each is [length, type, data (length - 1 bytes)].
     */
    public static List<AttrBean> parseAttrBeans(byte[] data, int offset) {
        List<AttrBean> list = new ArrayList<>();
        if (data == null) {
            return list;
        }
        int pos = offset;
        while (pos + 1 < data.length) {
            int len = data[pos] & 0xFF;
            // The length byte counts the type byte plus the data, so zero is rejected; e.g. at pos
            // 0 with len 3 the record spans bytes 0 to 3 and pos moves to 4.
            if (len < 1 || pos + 1 + len > data.length) {
                break;
            }
            byte type = data[pos + 1];
            byte[] value = new byte[len - 1];
            System.arraycopy(data, pos + 2, value, 0, value.length);
            list.add(new AttrBean(type, value));
            pos += 1 + len;
        }
        return list;
    }

    public static List<SDCardBean> coverAttrBeanDataToSdCardBean(byte[] data) {
        List<SDCardBean> list = new ArrayList<>();
        if (data == null) {
            return list;
        }
        // Bytes short of a full record are ignored; e.g. 15 bytes give two cards.
        for (int pos = 0; pos + SD_CARD_SIZE <= data.length; pos += SD_CARD_SIZE) {
            SDCardBean bean = new SDCardBean();
            bean.setIndex(data[pos] & 0xFF);
            bean.setType(data[pos + 1] & 0xFF);
            bean.setOnline(data[pos + 2] != 0);
            byte[] handle = new byte[4];
            System.arraycopy(data, pos + 3, handle, 0, 4);
            bean.setDevHandler(CHexConver.bytesToInt(handle));
            list.add(bean);
        }
        return list;
    }
}
