/*
 * Network categories; getNetType returns only WIFI, CMNET, CMWAP or NONE.
 */
package com.ks.kaishustory.utils.netchange;

/**
 * Description: 网络类型 (AUTO：自动，WIFI：WiFi网络，CMNET:3G、4G移动网络，CMWAP：3G、4G移动WAP网络，NONE：无网络)
 */

public enum KSNetType {
    AUTO, WIFI, CMNET, CMWAP, NONE, HAVE
}
