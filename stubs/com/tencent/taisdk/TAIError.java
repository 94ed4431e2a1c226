// Stand-in for the Tencent Cloud oral evaluation SDK (com.tencent.taisdk): a paid cloud service that no
// registry serves. Nothing is recorded or scored: every request answers with an error saying that the
// service is not available, so no score ever comes back.
package com.tencent.taisdk;

public class TAIError {
    public static final int SUCCESS = 0;
    public static final int ERROR_NOT_AVAILABLE = 1;

    public int code;
    public String desc;
    public String requestId;

    public TAIError() {
    }

    public TAIError(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }
}
