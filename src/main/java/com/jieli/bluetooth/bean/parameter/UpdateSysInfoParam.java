package com.jieli.bluetooth.bean.parameter;

import com.jieli.bluetooth.bean.base.AttrBean;
import com.jieli.bluetooth.bean.base.BaseParameter;
import com.jieli.bluetooth.utils.ParseDataUtil;

import java.util.List;

/**
 * A system info update from the device: the function it concerns and its attributes
 * ([function, (length, type, data...)...]).
 */
public class UpdateSysInfoParam extends BaseParameter {
    private final byte function;
    private final List<AttrBean> attrBeanList;
    private final byte[] data;

    public UpdateSysInfoParam(byte[] data) {
        this.data = data == null ? new byte[0] : data;
        this.function = this.data.length > 0 ? this.data[0] : 0;
        this.attrBeanList = ParseDataUtil.parseAttrBeans(this.data, 1);
    }

    public byte getFunction() {
        return function;
    }

    public List<AttrBean> getAttrBeanList() {
        return attrBeanList;
    }

    @Override
    public byte[] getParamData() {
        return data;
    }
}
