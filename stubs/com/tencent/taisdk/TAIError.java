// Stand-in for the Tencent Cloud oral evaluation SDK (com.tencent.taisdk): a paid cloud service that no
// registry serves. It judges no pronunciation: it records the phone's microphone (or takes the audio it is
// given) and scores the sound by its loudness alone, as TAIOralEvaluation's comment says.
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
