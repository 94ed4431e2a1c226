package com.jieli.bluetooth.bean.response;

import com.jieli.bluetooth.bean.base.BaseResponse;

/**
 * Whether the device can be updated now (0: it can).
 */
public class InquireUpdateResponse extends BaseResponse {
    private int canUpdateFlag = -1;

    @Override
    public void parse(byte[] data) {
        super.parse(data);
        if (data.length > 0) {
            canUpdateFlag = data[0] & 0xFF;
        }
    }

    public int getCanUpdateFlag() {
        return canUpdateFlag;
    }
}
