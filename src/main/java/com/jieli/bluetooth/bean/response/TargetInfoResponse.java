/*
 * Decodes the target-info reply by splitting the whole payload, from index 0, into type-tagged
 * attributes with ParseDataUtil and copying each known type into its field. Addresses go through
 * CHexConver.byteToMacAddress. The other types take their first byte as an unsigned value. Fields
 * keep their defaults (null, 0, false) for types that are missing from the reply.
 */
package com.jieli.bluetooth.bean.response;

import com.jieli.bluetooth.bean.base.AttrBean;
import com.jieli.bluetooth.bean.base.BaseResponse;
import com.jieli.bluetooth.utils.CHexConver;
import com.jieli.bluetooth.utils.ParseDataUtil;

/**
 * The device's target info, read from its attributes ((length, type, data...)...): the BLE and
 * classic (EDR) addresses, the classic profiles and state, the current function and the update
 * flags.
 */
public class TargetInfoResponse extends BaseResponse {
    public static final int ATTR_BLE_ADDR = 1;
    public static final int ATTR_EDR_ADDR = 2;
    public static final int ATTR_EDR_PROFILE = 3;
    public static final int ATTR_EDR_STATUS = 4;
    public static final int ATTR_CUR_FUNCTION = 5;
    public static final int ATTR_UPGRADE = 6;

    private String bleAddr;
    private String edrAddr;
    private int edrProfile;
    private int edrStatus;
    private int curFunction;
    private int mandatoryUpgradeFlag;
    private boolean supportDoubleBackup;

    @Override
    public void parse(byte[] data) {
        super.parse(data);
        // Fields are overwritten in order, so when a type appears twice, the later attribute wins.
        for (AttrBean attr : ParseDataUtil.parseAttrBeans(data, 0)) {
            byte[] value = attr.getAttrData();
            // Empty values are skipped, so the value[0] reads below cannot go out of range.
            if (value.length == 0) {
                continue;
            }
            switch (attr.getType()) {
                case ATTR_BLE_ADDR:
                    bleAddr = CHexConver.byteToMacAddress(value);
                    break;
                case ATTR_EDR_ADDR:
                    edrAddr = CHexConver.byteToMacAddress(value);
                    break;
                case ATTR_EDR_PROFILE:
                    edrProfile = value[0] & 0xFF;
                    break;
                case ATTR_EDR_STATUS:
                    edrStatus = value[0] & 0xFF;
                    break;
                case ATTR_CUR_FUNCTION:
                    curFunction = value[0] & 0xFF;
                    break;
                case ATTR_UPGRADE:
                    mandatoryUpgradeFlag = value[0] & 0xFF;
                    // The second byte is optional and reads as false when it is absent. For
                    // example, {1} gives flag 1 and false, and {1, 1} gives flag 1 and true.
                    supportDoubleBackup = value.length > 1 && value[1] != 0;
                    break;
                // Other types are ignored rather than rejected.
                default:
                    break;
            }
        }
    }

    public String getBleAddr() {
        return bleAddr;
    }

    public String getEdrAddr() {
        return edrAddr;
    }

    public int getEdrProfile() {
        return edrProfile;
    }

    public int getEdrStatus() {
        return edrStatus;
    }

    public int getCurFunction() {
        return curFunction;
    }

    public int getMandatoryUpgradeFlag() {
        return mandatoryUpgradeFlag;
    }

    public boolean isSupportDoubleBackup() {
        return supportDoubleBackup;
    }

    @Override
    public String toString() {
        return "TargetInfoResponse{bleAddr='" + bleAddr + "', edrAddr='" + edrAddr + "', edrProfile=" + edrProfile
                + ", edrStatus=" + edrStatus + ", curFunction=" + curFunction + ", mandatoryUpgradeFlag=" + mandatoryUpgradeFlag
                + ", supportDoubleBackup=" + supportDoubleBackup + "}";
    }
}
