// Stand-in for the Xiaomi MiLink long-connection SDK (com.mi.milink.sdk), which no registry serves. There is no
// MiLink channel here: every send answers "not available", so the callers fall back to plain HTTP.
package com.mi.milink.sdk.client;

public class MiLinkException extends Exception {
    private final int errorCode;

    public MiLinkException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
