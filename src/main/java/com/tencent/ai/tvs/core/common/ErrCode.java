/*
 * Error codes the SDK hands to onError callbacks, such as ERR_MALFORMED_DATA when a request or
 * reply can't be built or parsed; the values run consecutively downward from -233000.
 */
package com.tencent.ai.tvs.core.common;

public final class ErrCode {

    private ErrCode() {
    }

    public static final int ERR_UNKNOWN = -233000;
    public static final int ERR_SDK_FAILED = -233001;
    public static final int ERR_TVS_FAILED = -233002;
    public static final int ERR_USER_CANCEL = -233003;
    public static final int ERR_LOGIN_REQUIRED = -233004;
    public static final int ERR_MALFORMED_DATA = -233005;
    public static final int ERR_INVALID_PARAMETERS = -233006;
    public static final int ERR_QR_INVALID_URL = -233007;
    public static final int ERR_QR_INVALID_RESPONSE = -233008;

}
