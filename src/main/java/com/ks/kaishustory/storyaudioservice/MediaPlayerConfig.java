/*
 * Fixed URL-request choices: cast-screen and unencrypted-only are off and encrypted-only is on,
 * while isRequestSecrecyUrl is true unless the stored player type is exo.
 */
package com.ks.kaishustory.storyaudioservice;

import com.ks.kaishustory.utils.SPUtils;

/**
 * 播放器的配置,
 */

public class MediaPlayerConfig {

    public static boolean requestCastScreenUrl() {
       return false;
    }

    //只请求加密的链接
    public static boolean onlyRequestSecrecyUrl() {
        return true;
    }

    //只请求不加密的链接
    public static boolean onlyRequestNoSecrecyUrl() {
        return false;
    }

    public static boolean isRequestSecrecyUrl() {

        // Defaults to ijk when nothing is stored, which gives true.
        String playerType = (String) SPUtils.get("key_player_config_value", "ijk");
        boolean isEXO = "exo".equalsIgnoreCase(playerType);
        return !isEXO;
    }
}
