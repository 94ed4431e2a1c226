/*
 * Holds the system connectivity-change action string that the receiver matches.
 */
package com.ks.kaishustory.utils.netchange;

public class Constants {
    public static final String ANDROID_NET_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
}
