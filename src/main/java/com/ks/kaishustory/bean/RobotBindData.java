/*
 * Envelope with itself as the payload type, holding a device id and type, a network name and an
 * int bind.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class RobotBindData extends PublicUseBean<RobotBindData> {
    public String deviceId;
    public int deviceType;
    public String wifiName;
    public int bind;
}
