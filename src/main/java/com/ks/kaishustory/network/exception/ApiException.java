package com.ks.kaishustory.network.exception;

/**
 * An error of a request: a server code with its message, or a local code (2000..) from
 * {@link LocalException}.
 */
public class ApiException extends LocalException {
    private final int code;
    private final String displayMessage;

    public ApiException(int code, String displayMessage) {
        super(displayMessage);
        this.code = code;
        this.displayMessage = displayMessage;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String getDisplayMessage() {
        return displayMessage;
    }
}
