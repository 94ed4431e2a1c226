/*
 * Maps a login platform to two integer codes, one for the token type and one for the id type.
 */
package com.tencent.ai.tvs.base.util;

import com.tencent.ai.tvs.env.ELoginPlatform;

public class WupEnumUtil {
    public static int toTokenTypeEnum(ELoginPlatform platform) {
        // Platforms other than WX, QQOpen and ThirdParty stay at -1 here, whereas toIdTypeEnum
        // falls back to 0.
        int tokenType = -1;
        switch (platform) {
            case WX:
                tokenType = 2;
                break;
            case QQOpen:
                tokenType = 7;
                break;
            case ThirdParty:
                tokenType = 9;
                break;
        }
        return tokenType;
    }

    public static int toIdTypeEnum(ELoginPlatform platform) {
        int idType = 0;
        switch (platform) {
            case WX:
                idType = 2;
                break;
            case QQOpen:
                idType = 4;
                break;
            case ThirdParty:
                idType = 3;
                break;
        }
        return idType;
    }
}
