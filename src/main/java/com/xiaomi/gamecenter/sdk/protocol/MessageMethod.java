package com.xiaomi.gamecenter.sdk.protocol;

/** How a request goes over HTTP when it does not go over MiLink. */
public enum MessageMethod {
    GET, POST
}
