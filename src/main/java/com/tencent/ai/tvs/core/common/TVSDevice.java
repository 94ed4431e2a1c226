/*
 * Serializable record of one device: identifiers, hardware ids, descriptive and vendor fields, the
 * linked account and binding metadata; fields are public and filled by whoever builds it, and
 * TVSTSKM.createDevice sets only four of them.
 */
package com.tencent.ai.tvs.core.common;

import com.tencent.ai.tvs.core.account.TVSAccountInfo;

import java.io.Serializable;

public class TVSDevice implements Serializable {

    public String productID;
    public String dsn;
    public String guid;
    public String deviceID;
    public String pushID;

    public String imei;
    public String mac;
    public String qimei;

    public String deviceType;
    public String deviceName;
    public String deviceSerial;
    public String deviceConfig;
    public String deviceOEM;
    public String deviceOEMURL;
    public String deviceRemark;
    public String deviceOEMToken;
    public String extra;

    public TVSAccountInfo accountInfo;

    public TVSDeviceBindType bindType;
    public String businessExtra;
    public String pushIDExtra;
    public long bindTime;
    public long enrollTime;

    public String qua;
    public String lc;

    /**
     * Prints only productID, dsn and guid, so tokens and accountInfo stay out of log lines such as
     * the one requestCloudDDAuth writes.
     */
    @Override
    public String toString() {
        return "TVSDevice productID = " + productID
            + ", dsn = " + dsn
            + ", guid = " + guid;
    }

}
