/*
 * Declares one method returning an endpoint URL, which both encipher classes implement.
 */
package com.xiaomi.gamecenter.sdk.protocol.encipher;

public interface UrlProvider {
    String getUrl();
}
