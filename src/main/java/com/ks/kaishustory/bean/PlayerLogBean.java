/*
 * A log record for player events: two ints, what and extra, and text for message, channel, OS
 * version, arg5 and ip. The full constructor copies its seven arguments into the fields of the
 * same names. The empty constructor leaves the ints at 0 and the strings null.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class PlayerLogBean implements Serializable {

    public int what;
    public int extra;
    public String message;
    public String channel;
    public String osVersion;
    public String arg5;
    public String ip;

    public PlayerLogBean() {
    }

    public PlayerLogBean(int what, int extra, String message, String channel, String osVersion, String arg5, String ip) {
        this.what = what;
        this.extra = extra;
        this.message = message;
        this.channel = channel;
        this.osVersion = osVersion;
        this.arg5 = arg5;
        this.ip = ip;
    }
}
