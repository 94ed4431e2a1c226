// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which the registry does not serve; it needs the
// iFlytek cloud service and native libraries. Speech: a plain stand-in in which recognition is not
// available: set-up reports an error code and listening never starts.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
