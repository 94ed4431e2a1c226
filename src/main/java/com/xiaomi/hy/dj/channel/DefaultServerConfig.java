/*
 * Default CryptoCodec for game requests; its main role is supplying the HTTP base URL that
 * sendHttp puts in front of each path.
 */
package com.xiaomi.hy.dj.channel;

import com.xiaomi.hy.dj.utils.SignUtil;

public class DefaultServerConfig implements CryptoCodec {
    private String baseUrl = null;

    public byte[] decrypt(byte[] data) throws Exception {
        return new byte[0];
    }

    public byte[] encrypt(byte[] data) throws Exception {
        return new byte[0];
    }

    /**
     * A null key is passed to SignUtil.sign as an empty string, and any exception during signing
     * returns null.
     */
    public String encryptToString(byte[] data, String key) {
        try {
            if (key == null) {
                return SignUtil.sign(data, "");
            }
            return SignUtil.sign(data, key);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getAlgorithm() {
        // The URL is set on the first call and cached in baseUrl for later calls.
        if (this.baseUrl == null) {
            this.baseUrl = "https://hysdk.game.xiaomi.com";
        }
        return this.baseUrl;
    }
}
