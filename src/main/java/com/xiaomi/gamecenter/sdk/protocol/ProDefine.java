package com.xiaomi.gamecenter.sdk.protocol;

/**
 * Addresses and key of the game-center service. The service cannot be reached from this build and
 * its addresses and key are not part of it, so they are empty.
 */
public class ProDefine {
    public static final String AES_KEY = "";
    public static final String APP_LOGIN_PATH = "";
    public static final String MILINK_LOGIN_ENCIPHER = "";
    public static final String SDK_ENCIPHER_ONLINE = "";
    public static final String SDK_ENCIPHER_SANDBOX = "";
}
