/*
 * Reads a system-info reply. The first byte is the function, and ParseDataUtil parses the bytes
 * from index 1 on into attributes.
 */
package com.jieli.bluetooth.bean.response;

import com.jieli.bluetooth.bean.base.AttrBean;
import com.jieli.bluetooth.bean.base.BaseResponse;
import com.jieli.bluetooth.utils.ParseDataUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's system info: the function and its attributes ([function, (length, type, data...)...]).
 */
public class SysInfoResponse extends BaseResponse {
    private byte function;
    /**
     * Starts as an empty list, so an empty reply leaves an empty list rather than null.
     */
    private List<AttrBean> attrs = new ArrayList<>();

    @Override
    public void parse(byte[] data) {
        super.parse(data);
        // An empty reply keeps function 0 and the empty list.
        if (data.length > 0) {
            function = data[0];
            attrs = ParseDataUtil.parseAttrBeans(data, 1);
        }
    }

    public byte getFunction() {
        return function;
    }

    public List<AttrBean> getAttrs() {
        return attrs;
    }
}
