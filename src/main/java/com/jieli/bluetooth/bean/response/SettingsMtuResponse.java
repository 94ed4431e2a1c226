/*
 * Reads the MTU the device accepted from the first two reply bytes. A reply shorter than two bytes
 * leaves realMtu at 0.
 */
package com.jieli.bluetooth.bean.response;

import com.jieli.bluetooth.bean.base.BaseResponse;

/**
 * The MTU the device took (2 bytes, big-endian).
 */
public class SettingsMtuResponse extends BaseResponse {
    private int realMtu;

    @Override
    public void parse(byte[] data) {
        super.parse(data);
        if (data.length >= 2) {
            // For example, {0x02, 0x00} gives 512.
            realMtu = ((data[0] & 0xFF) << 8) | (data[1] & 0xFF);
        }
    }

    public int getRealMtu() {
        return realMtu;
    }
}
