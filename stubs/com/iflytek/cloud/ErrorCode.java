// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which the registry does not serve; it needs the
// iFlytek cloud service and native libraries. Speech: a plain stand-in in which recognition is not
// available: set-up reports an error code and listening never starts.
package com.iflytek.cloud;

public class ErrorCode {
    public static final int SUCCESS = 0;
    /** The speech engine could not be set up (here: there is none). */
    public static final int ERROR_ENGINE_INIT_FAIL = 20021;
}
