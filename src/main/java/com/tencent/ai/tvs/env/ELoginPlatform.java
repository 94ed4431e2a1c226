/*
 * Login platforms and their mapping to the internal integer codes 2 (QQOpen), 3 (WX) and 11
 * (ThirdParty).
 */
package com.tencent.ai.tvs.env;

public enum ELoginPlatform {

    WX,
    QQOpen,
    ThirdParty,
    Unknown;

    /**
     * Unmapped codes, including 11, come back as Unknown, so ThirdParty does not round-trip.
     */
    public static ELoginPlatform fromInternalEnum(int platform) {
        switch (platform) {
            case 2:
                return QQOpen;
            case 3:
                return WX;
            default:
                return Unknown;
        }
    }

    /**
     * null and Unknown both yield -1.
     */
    public static int toInternalEnum(ELoginPlatform platform) {
        if (platform != null) {
            switch (platform) {
                case QQOpen: {
                    return 2;
                }
                case WX: {
                    return 3;
                }
                case ThirdParty: {
                    return 11;
                }
            }
        }
        return -1;
    }

}
