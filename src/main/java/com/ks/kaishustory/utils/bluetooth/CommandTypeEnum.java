/*
 * Command kinds, each with a numeric type code from 1 to 3 in its public type field.
 */
package com.ks.kaishustory.utils.bluetooth;

public enum CommandTypeEnum {
    /**
     * 网络信息
     */
    WIFI_INFO(1),
    CLIENT_ID(2),
    CLIENT_ID_PLUS(3);

    public int type;

    CommandTypeEnum(int type) {
        this.type = type;
    }
}
