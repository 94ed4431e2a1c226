// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which the registry does not serve; it needs the
// iFlytek cloud service and native libraries. Speech: a plain stand-in in which recognition is not
// available: set-up reports an error code and listening never starts.
package com.iflytek.cloud;

public class SpeechError extends Exception {
    private final int errorCode;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return getMessage();
    }

    public String getPlainDescription(boolean withCode) {
        return withCode ? getMessage() + " (" + errorCode + ")" : getMessage();
    }
}
