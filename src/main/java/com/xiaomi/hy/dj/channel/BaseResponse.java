/*
 * Base for replies decoded from JSON: it carries the return code, which the request copies into
 * its own retCode, and toMessage converts the reply into a protobuf message.
 */
package com.xiaomi.hy.dj.channel;

import com.google.protobuf.GeneratedMessage;

public abstract class BaseResponse {
    protected int retCode;

    public abstract GeneratedMessage toMessage();

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public int getRetCode() {
        return this.retCode;
    }
}
